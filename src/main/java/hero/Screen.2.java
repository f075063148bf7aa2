/*
 * Runs a single 128-by-128 full-screen canvas for a role-playing game. A background thread
 * repeatedly advances the game logic, then repaints and waits 50 ms per frame. paint picks a
 * screen drawer by GameState and then draws the two soft-key labels that SetMenu stored. GameInit
 * sets the player's starting stats, inventory and equipment, and needs the item and enemy tables
 * to be loaded first. CreateImagePNG rebuilds images from a compact table in WorkData and stores
 * them in img slots.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen
  extends FullCanvas
  implements Runnable
{
	private Thread th;
	private Random rnd;
	int CurSNum;
	int BefSNum;
	byte PlayFlag;
	byte GameState = 0;
	int i;
	int q;
	int pos1;
	int pos2;
	int pos4;
	/**
	 * Packed image records read by CreateImagePNG, starting with seven-byte entries at entry*7.
	 */
	private byte[] WorkData;
	/**
	 * Scratch buffer in which one image is assembled; 384 bytes covers the largest build, 124 plus
	 * an image part of at most 255 bytes, which is 379.
	 */
	private byte[] PngData;
	private Image[] img;
	int KeyState;
	int KeyStateBack;
	short TEHp;
	short TEMHp;
	byte[] DTipNum;
	short ITotal;
	short ETotal;
	short MTotal;
	byte[] IPow;
	byte InfoFlag = 0;
	String ComString1 = "";
	String ComString2 = "";
	String msg = "fg";
	/**
	 * Help text broken into short lines, each ending in a newline and followed by blank padding
	 * lines.
	 */
	private String[] IOP = new String[] { "游戏描述：\n", "将为了打败巨\n", "龙这个危险的\n", "任务而开始一\n", "段惊险的旅程。\n", "游戏使用规则：\n", "游戏目的是打\n", "败所有的六条\n", "巨龙。玩家除\n", "了按照游戏情\n", "节直线进行之\n", "外，还可以通\n", "过<占领竞赛>\n", "，<寻找物品>\n", "等不同方式来\n", "进行游戏。\n", "此游戏利用实\n", "测地图和地牢\n", "两种屏幕方式\n", "展开故事情节\n", "。玩家在游戏\n", "过程中需要到\n", "达地牢的最高\n", "层和最底层，\n", "并且收集物品\n", "击败怪兽。此\n", "外，玩家还可\n", "以使用和装备\n", "一些收集到的\n", "物品。\n", "\n", "\n", "\n", "\n", "\n", "\n" };
  /**
   * Story text in the same line-per-string form, also padded with empty lines.
   */
  private String[] E = new String[] { "纪元前，鲁格\n", "拉西亚王国由\n", "六条巨龙所统\n", "治着，人类与\n", "怪兽因此能和\n", "平共处，世间\n", "一片祥和。然\n", "而后来，这些\n", "巨龙却不知为\n", "什么开始袭击\n", "人类。国王派\n", "出一些信使来\n", "与巨龙谈判试\n", "图阻止骚乱的\n", "发生，然而却\n", "没有一个人能\n", "够回来。人们\n", "哀伤的哭泣让\n", "国王不得不为\n", "了他们的希望\n", "做出最后的决\n", "定。打败六条\n", "巨龙的武士将\n", "会得到任何他\n", "想要的奇珍异\n", "宝。为了重新\n", "夺回鲁格拉西\n", "亚王国的和平\n", "，勇敢的人们\n", "都站了起来。\n", "你将为了打败\n", "巨龙这个危险\n", "的任务而开始\n", "一段惊险的旅\n", "程。\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n" };
  short ECount;
  short Enum;
  short EEnum;
  short EEpos;
  int Damage;
  byte EventFlag = 0;
  short PngDispFlg = 0;
  short PngDispNum = 0;
  int Pnt;
  int Exp;
  short Hp;
  short MHp;
  short Mp;
  short MMp;
  short Lv;
  short Atk;
  short Def;
  byte[] Inum;
  byte[] IAmend;
  byte[] EInum;
  byte[] EIAmend;
  short ProgFlag;
  short[] AEAmend;
  short[] DEAmend;
  short ADef;
  short ADEAmend;
  short[] Knum;
  short[] Skill;
  byte Fl;
  byte FXpos;
  byte FYpos;
  byte DXpos;
  byte DYpos;
  byte Dir;
  byte DNum;
  byte[] MLv;
  byte[] IFlag;
  byte Away;
  byte Pcnt;
  byte State;
  byte[] IDXpos;
  byte[] IDYpos;
  byte[] IDnum;
  byte[] IDlock;
  byte[] IDtrap;
  byte[] DIDnum;
  byte[] IDAmend;
  short[] EDHp;
  byte[] EDXpos;
  byte[] EDYpos;
  byte[] EDnum;
  byte[] EDSPnum;
  byte[] DEDnum;
  short[] DEDfloor;
  byte[] TDXpos;
  byte[] TDYpos;
  byte[] TDnum;
  byte[] TDparam;
  String st;
  byte rtest;
  About about;
  Logo logo;
  short w;
  short h;
  int fw;
  int fh;
  Font font;
  Image coimg;
  Image topimg;
  Image armyimg;
  Image powerimg;
  int bushu;
  GameMidlet midlet;
  byte[][] tempautomap = new byte[27][27];
  int tempautox;
  int tempautoy;
  boolean tempsave = true;
  /**
   * Fixed bytes spliced between the variable parts: 0–15, 16–38, 39–66 (or only its last eight,
   * 59–66) and 67–78.
   */
  byte[] PngChunks = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 3, 115, 66, 73, 84, 8, 8, 8, -37,
    -31, 79, -32, 0, 0, 0, 24, 80, 76, 84, 69, 0, 0, 0, 8, 116, 82, 78, 83, 0,
    -1, -1, -1, -1, -1, -1, -1, -43, -54, 84, 50, 0, 0, 0, 0, 73, 68, 65, 84,
    0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };
  int temp = 0;
  
  public Screen(GameMidlet midlet)
  {
    this.midlet = midlet;
    this.w = 128;
    this.h = 128;
    // Face 0, style 0 and size 8 are the system face, plain style and small size; fw is the width
    // of two characters in that font.
    this.font = Font.getFont(0, 0, 8);
    this.fw = this.font.stringWidth("aa");
    Init();
  }
  
  /**
   * Zeroes only the 9-by-9 top-left corner of tempautomap, then sets tempsave.
   */
  void resettmpmap()
  {
    for (int i = 0; i < 9; i++) {
      for (int j = 0; j < 9; j++) {
        this.tempautomap[i][j] = 0;
      }
    }
    this.tempsave = true;
  }
  
  public void paint(Graphics graphics)
  {
    graphics.setColor(0, 0, 0);
    // Clears the whole 128-by-128 screen to black before the state drawer paints over it.
    graphics.fillRect(0, 0, 128, 128);
    graphics.fillRect(0, 120, 128, 8);
    // Every state drawer works 4 pixels in from the top-left corner.
    graphics.translate(4, 4);
    graphics.setFont(this.font);
    // States with no case here, such as 14 or 15, draw nothing except the soft-key labels.
    switch (this.GameState)
    {
    case 0: 
      paintInit(graphics);
      break;
    case 1: 
      paintTitle(graphics);
      break;
    case 2: 
      paintField(graphics);
      break;
    case 3: 
      paintDungeon(graphics);
      break;
    case 4: 
      paintMakeDungeon(graphics);
      break;
    case 5: 
      paintAutoMap(graphics);
      break;
    case 6: 
      paintCommand(graphics);
      break;
    case 7: 
      paintEquipment(graphics);
      break;
    case 8: 
      paintAbility(graphics);
      break;
    case 9: 
      paintSelectItem(graphics);
      break;
    case 10: 
      paintGiveItem(graphics);
      break;
    case 11: 
      paintSelectMagic(graphics);
      break;
    case 12: 
      paintLevelUp(graphics);
      break;
    case 13: 
      paintEvent(graphics);
      break;
    case 16: 
      paintHelp(graphics);
      break;
    case 17:  
      paintIntro(graphics);
    }
    // Translation adds up, so translate(0, 0) keeps the 4-pixel offset and the labels land at
    // screen x 12 and 94.
    graphics.translate(0, 0);
    graphics.setColor(16711680);
    // The labels "返回", "状态", "打开" and "下页" are drawn 3 pixels higher than other labels.
    if (this.ComString1 == "返回") {
      graphics.drawString(this.ComString1, 8, 107, 0);
    } else {
      graphics.drawString(this.ComString1, 8, 110, 0);
    }
    if ((this.ComString2 == "状态") || (this.ComString2 == "打开") || (this.ComString2 == "下页")) {
      graphics.drawString(this.ComString2, 90, 107, 0);
    } else {
      graphics.drawString(this.ComString2, 90, 110, 0);
    }
  }
  
  public void run()
  {
    // The loop never ends; each pass runs one logic step, and serviceRepaints blocks until paint
    // has finished, so frames come at most about every 50 ms plus the work time.
    for (;;)
    {
      DispoMain();
      repaint();
      serviceRepaints();
      try
      {
        Thread.sleep(50L);
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Sets up the random source, all fixed-size arrays and the image slots, then starts the frame
   * thread; it always returns 0.
   */
  private int Init()
  {
    int result = 0;
    this.InfoFlag = 0;
    this.rnd = new Random();
    System.gc();
    this.InfoFlag = 0;
    this.MTotal = 12;
    this.pos4 = -1;
    this.rtest = 2;
    this.KeyState = 0;
    this.KeyStateBack = 0;
    this.PngData = new byte[384];
    this.WorkData = new byte[8192];
    this.DTipNum = new byte[9];
    this.IDXpos = new byte[3];
    this.IDYpos = new byte[3];
    this.IDnum = new byte[3];
    this.IDlock = new byte[3];
    this.IDtrap = new byte[3];
    this.IDAmend = new byte[3];
    this.Inum = new byte[20];
    this.IAmend = new byte[20];
    this.EDXpos = new byte[10];
    this.EDYpos = new byte[10];
    this.EDnum = new byte[10];
    this.EDSPnum = new byte[10];
    this.EDHp = new short[10];
    this.EInum = new byte[4];
    this.EIAmend = new byte[4];
    this.Skill = new short[4];
    this.MLv = new byte[12];
    this.AEAmend = new short[6];
    this.DEAmend = new short[6];
    this.DIDnum = new byte[20];
    this.DEDnum = new byte[10];
    this.DEDfloor = new short[10];
    this.TDXpos = new byte[2];
    this.TDYpos = new byte[2];
    this.TDnum = new byte[2];
    this.TDparam = new byte[2];
    this.img = new Image[54];
    this.th = new Thread(this);
    this.th.start();
    this.q = 0;
    this.i = 0;
    this.pos4 = 0;
    this.CurSNum = -1;
    this.BefSNum = -1;
    this.PlayFlag = 1;
    return result;
  }
  
  private void GameInit()
  {
    // Starts a new game at level 1 with 20 HP and 5 MP, and at field position (1, 28) outside any
    // dungeon (DNum -1).
    this.Hp = 20;
    this.Mp = 5;
    this.MHp = 20;
    this.MMp = 5;
    this.TEHp = 0;
    this.TEMHp = 0;
    this.Fl = 0;
    this.Lv = 1;
    this.FXpos = 1;
    this.FYpos = 28;
    this.Exp = 0;
    this.DNum = -1;
    // Four equipment slots, where -1 means empty: slot 0 holds item 0 and slot 2 holds item 44.
    this.EInum[0] = 0;
    this.EInum[1] = (byte)-1;
    this.EInum[2] = 44;
    this.EInum[3] = (byte)-1;
    this.i = 0;
    while (this.i < 20)
    {
      // Every inventory slot starts empty (-1) with no amendment before the starting items are
      // placed.
      this.Inum[this.i] = (byte)-1;
      this.IAmend[this.i] = 0;
      this.i += 1;
    }
    this.ProgFlag = 0;
    this.Inum[0] = 65;
    this.Inum[1] = 65;
    this.Inum[2] = 65;
    this.Inum[3] = 69;
    this.Inum[4] = 70;
    this.Inum[5] = 78;
    // Attack and defence are base values plus the power of the equipped items; for example, if
    // IPow[0] is 3, Atk is 11 + 3 = 14.
    this.Atk = ((short)(11 + this.IPow[this.EInum[0]]));
    this.Def = ((short)(5 + this.IPow[this.EInum[2]]));
    this.Pnt = 0;
    this.i = 0;
    while (this.i < 12)
    {
      this.MLv[this.i] = 0;
      this.i += 1;
    }
    this.i = 0;
    while (this.i < 4)
    {
      this.Skill[this.i] = 1;
      this.EIAmend[this.i] = 0;
      this.i += 1;
    }
    this.i = 0;
    while (this.i < 6)
    {
      this.AEAmend[this.i] = 0;
      this.DEAmend[this.i] = 0;
      this.i += 1;
    }
    this.i = 0;
    // Needs Knum to hold at least ETotal entries and IFlag at least ITotal entries, and IPow must
    // already exist.
    while (this.i < this.ETotal)
    {
      this.Knum[this.i] = 0;
      this.i += 1;
    }
    this.i = 0;
    while (this.i < this.ITotal)
    {
      this.IFlag[this.i] = 0;
      this.i += 1;
    }
    // Marks each starting item in IFlag; slots 1 and 2 repeat item 65, so flagging slot 0 covers
    // them.
    this.IFlag[this.Inum[0]] = 1;
    this.IFlag[this.Inum[3]] = 1;
    this.IFlag[this.Inum[4]] = 1;
    this.IFlag[this.Inum[5]] = 1;
    this.IFlag[this.EInum[0]] = 1;
    this.IFlag[this.EInum[2]] = 1;
    this.Away = 100;
    this.State = 0;
  }
  
  /**
   * Stores the left and right soft-key labels that paint draws on every frame.
   */
  private void SetMenu(String left, String right)
  {
    this.ComString1 = left;
    this.ComString2 = right;
  }
  
  // Builds a PNG in PngData from the fixed chunks in PngChunks and the entry's
  // stored (or shared, referenced by another entry) header, palette and data parts.
  private void CreateImagePNG(int entry, int slot)
  {
    // On any exception the slot stays null, because it was cleared first, and the message is
    // appended to msg.
    try
    {
      this.img[slot] = null;
      System.gc();
      int len = 0;
      // Each entry holds a two-byte little-endian data offset, then header, palette, transparency
      // and image references, then the image length as an unsigned byte.
      this.pos1 = (entry * 7);
      int dataPos = (short)((this.WorkData[this.pos1] & 0xFF) | ((this.WorkData[(++this.pos1)] & 0xFF) << 8));
      int headerRef = this.WorkData[(++this.pos1)];
      int paletteRef = this.WorkData[(++this.pos1)];
      int transRef = this.WorkData[(++this.pos1)];
      int imageRef = this.WorkData[(++this.pos1)];
      int imageLen = (short)(this.WorkData[(++this.pos1)] & 0xFF);
      System.arraycopy(this.PngChunks, 0, this.PngData, 0, 16);
      len += 16;
      // A reference of -2 means the part is stored inline at dataPos; inline parts come in the
      // order header (17 bytes), palette (28), image, so dataPos moves forward past each part it
      // uses.
      if (headerRef == -2)
      {
        System.arraycopy(this.WorkData, dataPos, this.PngData, len, 17);
        dataPos += 17;
      }
      else
      {
        // Otherwise the reference is another entry's index, and the part is read from that entry's
        // data.
        this.pos2 = (short)((this.WorkData[(headerRef * 7)] & 0xFF) | ((this.WorkData[(headerRef * 7 + 1)] & 0xFF) << 8));
        System.arraycopy(this.WorkData, this.pos2, this.PngData, len, 17);
      }
      len += 17;
      System.arraycopy(this.PngChunks, 16, this.PngData, len, 23);
      len += 23;
      this.pos2 = 0;
      if (paletteRef == -2)
      {
        System.arraycopy(this.WorkData, dataPos, this.PngData, len, 28);
        dataPos += 28;
      }
      else
      {
        this.pos2 = (short)((this.WorkData[(paletteRef * 7)] & 0xFF) | ((this.WorkData[(paletteRef * 7 + 1)] & 0xFF) << 8));
        // Because the referenced entry's inline header comes first, it is skipped (17 bytes) to
        // reach that entry's palette.
        if (this.WorkData[(paletteRef * 7 + 2)] == -2) {
          this.pos2 += 17;
        }
        System.arraycopy(this.WorkData, this.pos2, this.PngData, len, 28);
      }
      len += 28;
      // With a transparency reference, 28 bytes are copied from offset 39; without one, only the
      // last 8 of those bytes are copied, from offset 59, so both end at offset 67.
      if (transRef != -1)
      {
        System.arraycopy(this.PngChunks, 39, this.PngData, len, 28);
        len += 28;
      }
      else
      {
        System.arraycopy(this.PngChunks, 59, this.PngData, len, 8);
        len += 8;
      }
      this.pos2 = 0;
      if (imageRef == -2)
      {
        System.arraycopy(this.WorkData, dataPos, this.PngData, len, imageLen);
        // Writes imageLen - 4 into the byte five positions before the image part.
        this.PngData[(len - 5)] = ((byte)(imageLen - 4));
      }
      else
      {
        this.pos2 = (short)((this.WorkData[(imageRef * 7)] & 0xFF) | ((this.WorkData[(imageRef * 7 + 1)] & 0xFF) << 8));
        if (this.WorkData[(imageRef * 7 + 2)] == -2) {
          this.pos2 += 17;
        }
        // Skips the referenced entry's inline header and palette so that its own image part is
        // read, with that entry's length.
        if (this.WorkData[(imageRef * 7 + 3)] == -2) {
          this.pos2 += 28;
        }
        imageLen = (short)(this.WorkData[(imageRef * 7 + 6)] & 0xFF);
        System.arraycopy(this.WorkData, this.pos2, this.PngData, len, imageLen);
        this.PngData[(len - 5)] = ((byte)(imageLen - 4));
      }
      len += imageLen;
      System.arraycopy(this.PngChunks, 67, this.PngData, len, 12);
      len += 12;
      // Total length is 16+17+23+28+28+imageLen+12, which is 124 plus imageLen, or 104 plus
      // imageLen without transparency.
      this.img[slot] = Image.createImage(this.PngData, 0, len);
    }
    catch (Exception e)
    {
      this.msg = (this.msg + e.getMessage());
    }
  }
}
