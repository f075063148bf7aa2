/*
 * Declares the state for a canvas-based game: handles for threading, display, record storage and
 * an HTTP stream, plus position, enemy, item and key-state fields and fixed text tables.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.lcdui.Canvas;

/**
 * Game canvas. Holds the connection, storage and display handles, the state
 * and position fields, and the tables of text for places, items, enemies,
 * messages and help.
 */
public class Screen extends FullCanvas implements Runnable {

	/**
	 * Handles for threading, the display, persistent record storage, a network connection and its
	 * input stream, and a random source; the two stream fields start explicitly as null.
	 */
	private  Thread th;
	private  Display disp;
	private  RecordStore rs;
	private HttpConnection hc=null;
	/**
	 * Used only by FileLoad for the resource "/6"; FileRead declares its own local dis, which
	 * hides this field.
	 */
	private DataInputStream dis=null;
     /**
      * Source for every skill check below; each roll is Math.abs(nextInt() % 100), which always
      * lies in 0..99.
      */
    // 随机数生成器
	private  Random rnd;
    int CurSNum,BefSNum;
    byte PlayFlag;
    /**
     * GameState starts at 0; the two back fields are declared beside it with no initial value, so
     * they default to 0.
     */
    /**
     * GameState picks the active handler. GameStateBack is the state a list or event screen
     * returns to when it closes.
     */
    /**
     * Screen mode code; DispoDungeon sets it to 1, 2, 4, 5 or 6 when leaving dungeon roaming.
     */
    byte GameState=0,GameStateBack,GameStateBack2;
	/**
	 * i and j are fields, so the loops in DataSave and DataLoad share them with any other method
	 * that uses them. pos1 is the WorkData cursor and is always pre-incremented. size1 holds the
	 * length found by the last FileLoad.
	 */
    /**
     * i and j are shared loop counters reused across methods, so a caller cannot rely on them
     * after calling another handler. pos1 is the highlighted entry's index in WorkData, pos2 is
     * the first visible entry, and size3 counts the level-up points left to spend.
     */
    /**
     * Shared scratch values. In DispoDungeon i, j and k are loop indices and search results, k and
     * l are probe coordinates, l then holds attack power, and m is a distance and then an element
     * index, so none keeps meaning between steps.
     */
    // ダンジョン移動時エネミーの動き
    /**
     * Shared scratch counters. DispoField tests i after its loops, so any code placed between such
     * a loop and its test must leave i untouched.
     */
	/**
	 * DispoInit keeps its stage number in i between calls, and paintIntro also uses i as a loop
	 * variable.
	 */
	/**
	 * Each title paint adds one while TitleCount is below 941, and values 0 to 578 select a scene. Any
	 * larger value is forced to 940 and then incremented to 941, which is the menu. 942 shows a
	 * separate notice.
	 */
    int i,j,k,l,m,TitleCount;
    /**
     * pos1 and pos2 are the top-left tile of the 9-tile-wide visible window; pos3 and pos4 are
     * pixel offsets at 12 per tile, used once the window is clamped at a map edge.
     */
    /**
     * size1 and size2 hold the one-step delta for the facing direction during an attack; size3
     * counts the levels gained by the last kill.
     */
    /**
     * Top-left of the 9×9 view that limits enemy attacks.
     */
    /**
     * Stage counter: 0 reads the record, 5..17 load dungeon chip images, 18..27 enemy images,
     * 28..36 map chip images, 37..49 jump to 50, where loading is done.
     */
	// 表示範囲の左上タイル位置(pos1, pos2)とキャラ表示のずれ(pos3, pos4)
	/**
	 * pos3 and pos4 are in pixels and go negative near the low edge: with DXpos 2, pos3 is -24 and
	 * the hero is drawn at x 30, two tiles left of centre.
	 */
	/**
	 * Holds 9 normally and 8 while the message bar covers the bottom row, so items and enemies in
	 * that row are not drawn.
	 */
    int pos1,pos2,pos3,pos4,size1,size2,size3;
    /**
     * Indexed [row][column]; a tile is walkable when its low seven bits are nonzero.
     */
    /**
     * Indexed [y][x]; the low 7 bits of a cell give the tile type, where 0 blocks enemy movement
     * and 2, 6 and 8 select menus in SetDMenu.
     */
    /**
     * Tile grid indexed [row][column]. Placement loops only accept cells holding 1, and -1 marks a
     * cell reserved during generation until it is restored.
     */
    byte DMapData[][];
	/**
	 * Packed image records read by CreateImagePNG, starting with seven-byte entries at entry*7.
	 */
	/**
	 * Shared buffer for every save, load and file read. It must hold 5130 bytes for FileRead's
	 * read, and 942 + 2*ETotal + ITotal bytes for a save.
	 */
    /**
     * Filled when a list opens: inventory slot numbers for items, magic indices for magic, plus a
     * leading 100 when SIKind is 1.
     */
    /**
     * Index 1 and 2 keep the player's position from before the move; index 5119 holds the code, 0
     * to 6, that the action-key handlers dispatch on.
     */
    /**
     * Shared buffer: slots 1 and 2 keep an enemy's position before its move, 5108..5117 each
     * enemy's wander direction 1..4, 5118 the menu code last shown and 5119 the current one;
     * DDataLoad also parses dungeon records from it after FileLoad.
     */
    private byte WorkData[];
	/**
	 * Scratch buffer in which one image is assembled; 384 bytes covers the largest build, 124 plus
	 * an image part of at most 255 bytes, which is 379.
	 */
    private byte PngData[];
    private Image[] img;
    /**
     * Bit set of pending key presses; every handler resets it to 0 at the end.
     */
    /**
     * Bitmask of inputs: the four direction bits are 0x1000, 0x8000, 0x2000 and 0x4000, and
     * 0x10000 or 0x20 acts as confirm in the message states.
     */
    /**
     * Reset to 0 by SetDMenu whenever it installs a new menu.
     */
	/**
	 * Bit set of keys: 0x1000 up, 0x2000 left, 0x4000 right, 0x8000 down, 0x10000 fire, 0x800
	 * pound, 0x400 star, 2 to 32 for keys 1 to 5, 0x20000 left soft and 0x40000 right soft.
	 * keyReleased never clears the soft-key bits, so handlers must zero KeyState after using them.
	 */
    int KeyState,KeyStateBack,KeyStateWork;
    /**
     * Highlighted row. Its range depends on the screen: 0..3 for level-up and equipment, 0..4 for
     * the command menu, and 0..6 visible rows in lists.
     */
    /**
     * Copy of the struck enemy's remaining HP and its kind's maximum HP, taken after each hit.
     */
    /**
     * Current and maximum HP of the enemy that last hit the player while EEpos was -1.
     */
	/**
	 * Row index of the ">" cursor on the current list or page, and on the ability screen it
	 * chooses which page is drawn.
	 */
	/**
	 * The command menu draws its items at rows 0 to 4 and the title menu at rows 1 to 4, so the
	 * valid cursor range differs between the two menus.
	 */
    short TEHp,TEMHp,DispCursor=0;
    byte FDXpos[],FDYpos[],FDDispFlag[];
    short DMaxFloor;
    /**
     * Nine map chip image numbers: six read from the dungeon record, the last three fixed in
     * DDataLoad.
     */
    byte DTipNum[];
    short DTotal,ITotal,ETotal,MTotal;
    /**
     * Per enemy kind and element (six columns), a percentage applied to that kind's defence when
     * the element is used.
     */
    /**
     * Extra tiles an enemy kind covers past its origin; both bounds are inclusive, so size 1
     * covers a 2 by 2 block.
     */
    // 敌人信息
    /**
     * Bit value 2 lets an enemy of that type attack from more than one tile away.
     */
    byte DLv[],EEAmend[][],EAway[],ESpnum[],ESize[];
    short EHp[],EAtk[],EDef[],EExp[];
    byte EPnum[];
    String MName[];
    /**
     * Tables indexed by item id. IPow is added to Atk or Def when equipped, IValue is the sale
     * value, ISkill is the Skill[0] needed to equip, and IKind is a bit mask matched against
     * SIKind.
     */
    /**
     * Six extra effect values per item id. Rows from 72 on belong to magic, and column 2 of those
     * rows is the magic kind compared with SIKind.
     */
    /**
     * For item lists SIKind is a bit mask (3, 8, 16, 32, or -1 to match any nonzero IKind); for
     * magic it is a kind number. SelectItem is the chosen inventory slot or magic index, or -1 for
     * none.
     */
    /**
     * Per item kind bit flags; the value 4 lets a weapon attack reach past adjacent tiles.
     */
    /**
     * -1 means no pending selection or message; otherwise it carries an item, enemy kind or
     * mechanism index, depending on InfoFlag.
     */
    /**
     * Per item number, the amount removed from Def when spell 10 works out the base defence.
     */
    /**
     * Column 0 is removed from resistance in spell 9; column 1 plus 2 indexes Skill for a
     * spell-level cap in DispoUseItem.
     */
    /**
     * Read as a spell number in DispoUseMagic and as an inventory slot in DispoUseItem; enemy
     * attacks overwrite it with the enemy type.
     */
    byte IPow[],IValue[],ISkill[],IKind[],IEAmend[][],IARate[],SIKind,SelectItem,ISpace;
    short SInum;
    /**
     * 0 means no message. The equipment screen sets 1 or 2 to refuse a change and freezes its
     * cursor until cleared. In the magic list, 100 blocks the confirm that set it.
     */
    /**
     * 0 means free movement; other values select a case in the message branch, and several cases
     * advance it through multi-step outcomes.
     */
    /**
     * Message code set by the handlers here, such as 4..11, 19, 100 when MP is short, and 110
     * after an enemy hit.
     */
    /**
     * EAMapData is reallocated as a copy of DMapData every time a floor is generated.
     */
	/**
	 * Read by paintInit (0 is loading, 1 and 101 are fixed messages), by paintDungeon (below 4
	 * means no bar, 100 an item name, 110 an enemy name, 120 or 121 a fixed text, any other value
	 * Dmes[InfoFlag - 4]) and by paintField and paintTitle, which show the loading screen instead.
	 */
    byte InfoFlag=0;
    byte IDpos,TrapFlag,DEventFlag;
    byte IAmendTemp;
	/**
	 * Only values 0 to 8 are drawn, as img[42 + value].
	 */
    byte EAMapData[][];
    String ComString1 = "";
    String ComString2 = "";
    String msg="fg";
    /**
     * Eight named entries are followed by three empty strings, so the array length is 11 while
     * only indexes 0 to 7 carry text.
     */
    String DName[]={"海角城堡","森林之洞","沙漠之洞","水脉之洞","火焰之洞","小岛之洞","死灵之塔","森林迷宫","","",""};
    /**
     * The last four entries are empty strings, so index 83 is the last one with a name.
     */
    String IName[]={"匕首","短剑","弯刀","轻剑","小剑","长剑","宽剑","风之矛","冰矛","热焰钩","双刃大砍刀","大斧","火焰枪","大戟","大剑","冰斫","骑兵佩刀","死亡镰刀","龙杀剑","正宗剑","亚瑟王神剑","欧丁神枪","激光剑","火焰连枷","晨星连枷","神圣法杖","战斗权杖","冰杖","魔杖","小弓","长弓","十字弓","精灵之弓","十字剑","小圆盾","小盾","大盾","鳞盾","风之盾","重盾","骑士之盾","美杜莎之盾","龙之盾","强力盾","冒险法衣","长袍","星之袍","皮甲","鱼鳞甲","锁子甲","重甲","板甲","龙之甲","恶魔之甲","圣洁之甲","红宝石戒指","兰宝石戒指","黄宝石戒指","绿宝石戒指","钻石戒指","紫晶戒指","白银戒指","黄金戒指","星之戒指","皇家指环","恢复药剂","高级恢复药剂","法力药剂","高级法力药剂","解毒剂","解咒卷轴","钥匙","流火之书","冰箭之书","风暴之书","重剑之书","圣冠之书","地狱之书","复原之书","解毒之书","解咒之书","抵抗之书","防护之书","混沌之书","","","",""};
    /**
     * Three trailing empty strings follow the named entries.
     */
    String EName[]={"液态史莱姆","变形史莱姆","毡帽史莱姆","蜥蜴","美洲鳄","红蜥蜴","活死人","僵尸","盗尸者","骷髅","骸骨士兵","骷髅骑士","士兵","暗黑武士","僵尸武士","鬼","火的精灵","幽灵","铁皮人","石头人","小鬼","怪兽","恶魔","独眼巨人","弗兰肯","狼人","人身牛头怪物","魔法师","巫士","巫师","绿之龙","海之龙","火之龙","魁龙","黑暗之龙","金龙","","",""};
    String Dmes[]={"HP值恢复了","MP值恢复了","解毒了","诅咒解除了","习得新的魔法","技术级别不够","属性防御","防御力等级","物品全满","打不开","毒液喷射出来","中毒","诅咒之宝箱","受到诅咒","躲避开了","无效","喝了池塘中的水","恢复了","有毒的池塘","陷阱","掉入陷阱中","躲避开了","MP值不足"};
    /**
     * Twelve entries, indexed 0 to 11 as the row comment below shows.
     */
    String MNmes[]={"火球","冷冻箭","风暴","巨剑","圣光","黑暗地狱","治疗","解毒剂","解除魔法","抵御","盾牌","混乱"};
    //                 0      1       2      3     4       5        6      7      8       9      10      11
    String Cmes[][]={{"<旅行者>\n你听过那个传说\n么？据说弥诺陶\n洛斯一直住在荒\n岛上的洞穴中，\n他守护着亚瑟王\n的神剑。除了那\n些被神所选中的\n","人之外，没人能\n够驾驭那把神剑\n。然而像你这样\n伟大的武士就可\n以做到。\n\n\n\n"},{"<盗贼>\n你说对了！\n那就让我问问你\n，朋友。你知道\n些什么关于“皇\n家指环”的事么\n？我听说这个指\n环就藏在森林里\n","的某个洞穴中。\n\n\n\n\n\n\n\n"},{"<修女>\n哦 天哪！\n请你打败这个巫\n师。他用邪恶魔\n法唤醒了精神之\n塔的那些死尸，\n并操纵他们来攻\n击无辜的人们。\n","\n\n\n\n\n\n\n\n"},{"<魔法师>\n你看上去像个能\n熟练操纵魔法的\n魔法师。你听说\n过那个被深深地\n封印在沙漠洞穴\n中的神秘符咒么\n？由于它的力量\n","而产生了极大的\n混乱。\n\n\n\n\n\n\n"}};
    /**
     * One string per text line, each ending in a newline; the last six entries hold only a newline
     * as blank padding.
     */
    String Emes[]={"所有的六条巨龙\n","都被你强大的力\n","量所击败。这场\n","战役使得那些曾\n","经肆意攻击无辜\n","百姓的怪兽都逃\n","到了深暗的地下\n","。国王授予这个\n","勇敢的人以“伟\n","大的勇士”的称\n","号，并赐给他无\n","数的珍宝。现在\n","，作为这个岛上\n","最勇猛的武士，\n","你必须离开这里\n","到地牢去与那些\n","可怕的怪兽作战\n","。\n","\n","\n","\n","\n","\n","\n"};
    /**
     * Six help pages, each a single string with embedded newlines.
     */
    String Hmes[]={"游戏操作方法：\n【四方向键】\n左，右，上，\n下移动。\n【通话键/数字\n5 键】发射\n【右功能键】\n前后转换页面\n","【数字1键】\n选择武器或者\n魔法\n【数字2键】\n恢复或者附属\n魔法\n【数字3键】\n主要项目内容\n","【数字4键】\n地图（显示已经\n赢得的区域和\n足迹）\n\n\n\n\n区域和足迹）；\n\n状态：\n显示逃跑命令，\n","使用足迹显示，\n或者打开宝箱。\n当你移动到目标\n后显示的文字内\n容会自动变化。","[开始画面]\n“开始”键：\n重新开始游戏；\n“继续”键：\n从最后保存的进\n度开始继续进行\n游戏；\n\n","[状态栏]\n“装备”键：\n查看或更换当前\n装备；\n“能力”键：查看\n玩家的各项能力\n“交换”键：\n用一些点数来换\n","不需要的物品；\n“保存”键：\n暂停或者保存\n（需要通过此种\n方存储游戏数据\n）。\n\n\n"};

	/*
	 * Runs a single 128-by-128 full-screen canvas for a role-playing game. A background thread
	 * repeatedly advances the game logic, then repaints and waits 50 ms per frame. paint picks a
	 * screen drawer by GameState and then draws the two soft-key labels that SetMenu stored. GameInit
	 * sets the player's starting stats, inventory and equipment, and needs the item and enemy tables
	 * to be loaded first. CreateImagePNG rebuilds images from a compact table in WorkData and stores
	 * them in img slots.
	 */
	/**
	 * Help text broken into short lines, each ending in a newline and followed by blank padding
	 * lines.
	 */
	private String[] Imes = new String[] { "游戏描述：\n", "将为了打败巨\n", "龙这个危险的\n", "任务而开始一\n", "段惊险的旅程。\n", "游戏使用规则：\n", "游戏目的是打\n", "败所有的六条\n", "巨龙。玩家除\n", "了按照游戏情\n", "节直线进行之\n", "外，还可以通\n", "过<占领竞赛>\n", "，<寻找物品>\n", "等不同方式来\n", "进行游戏。\n", "此游戏利用实\n", "测地图和地牢\n", "两种屏幕方式\n", "展开故事情节\n", "。玩家在游戏\n", "过程中需要到\n", "达地牢的最高\n", "层和最底层，\n", "并且收集物品\n", "击败怪兽。此\n", "外，玩家还可\n", "以使用和装备\n", "一些收集到的\n", "物品。\n", "\n", "\n", "\n", "\n", "\n", "\n" };
  /**
   * Story text in the same line-per-string form, also padded with empty lines.
   */
  private String[] Smes = new String[] { "纪元前，鲁格\n", "拉西亚王国由\n", "六条巨龙所统\n", "治着，人类与\n", "怪兽因此能和\n", "平共处，世间\n", "一片祥和。然\n", "而后来，这些\n", "巨龙却不知为\n", "什么开始袭击\n", "人类。国王派\n", "出一些信使来\n", "与巨龙谈判试\n", "图阻止骚乱的\n", "发生，然而却\n", "没有一个人能\n", "够回来。人们\n", "哀伤的哭泣让\n", "国王不得不为\n", "了他们的希望\n", "做出最后的决\n", "定。打败六条\n", "巨龙的武士将\n", "会得到任何他\n", "想要的奇珍异\n", "宝。为了重新\n", "夺回鲁格拉西\n", "亚王国的和平\n", "，勇敢的人们\n", "都站了起来。\n", "你将为了打败\n", "巨龙这个危险\n", "的任务而开始\n", "一段惊险的旅\n", "程。\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n", "\n" };
    /**
     * Ticks left in a running effect; while nonzero, roaming is paused just as with a pending
     * selection.
     */
	// 変身関連
  short ECount;
  short Enum;
  short EEnum;
    /**
     * Enemy slot hit last, or -1; when the hit effect ends it is used to clear a dead enemy's
     * slot.
     */
    /**
     * While -1, the stats of an enemy that hits the player are copied for display.
     */
  short EEpos;
  int Damage;
    /**
     * Nonzero requests a floor event at the start of the next call: 1 when HP is at or below 0, 2
     * when slot 0 falls on the deepest floor, 3 once that floor's reward chest is emptied.
     */
  byte EventFlag = 0;
  short PngDispFlg = 0;
  short PngDispNum = 0;
    /**
     * Capped at 999999999 when items are sold.
     */
  int Pnt;
  int Exp;
  short Hp;
  short MHp;
  short Mp;
  short MMp;
  short Lv;
  short Atk;
  short Def;
    /**
     * Inum holds 20 inventory slots, each an item id or -1, with per-slot modifiers in IAmend.
     * EInum holds 4 equipped slots: slot 0 feeds Atk and AEAmend, slots 1..3 feed Def and DEAmend;
     * EIAmend holds their modifiers.
     */
    /**
     * A slot becomes -1 once its item is used up.
     */
	/**
	 * Inventory slots hold an index into IKind, or -1 for an empty slot, and IAmend holds the
	 * matching per-slot value.
	 */
  byte[] Inum;
  byte[] IAmend;
    /**
     * Only slots 1 to 3 are scanned by spells 9 and 10; -1 means nothing equipped.
     */
  byte[] EInum;
  byte[] EIAmend;
    /**
     * Progress bits: bit DNum-1 for dungeons below 7, 0x4000 for dungeon 7, and bit 9 + DEventFlag
     * for each collected reward.
     */
  short ProgFlag;
    /**
     * Player's attack percentages for six elements; a zero entry is skipped in the damage search.
     */
  short[] AEAmend;
    /**
     * Six resistances, one for each multiplier column of EEAmend.
     */
  short[] DEAmend;
  short ADef;
  short ADEAmend;
    /**
     * Kill count per enemy kind; it stops rising at 1000.
     */
  short[] Knum;
    /**
     * Raised one point per level. Skill[0] and Skill[1] drive HP, Atk and Def; Skill[2] and
     * Skill[3] drive MP and the amend arrays; Skill[0] also gates equipping.
     */
    /**
     * Skill[1] drives lock, trap and disarm checks: a check fails when the roll exceeds Skill[1] *
     * 5, so a value of 20 or more never fails.
     */
  short[] Skill;
    /**
     * Current floor; it is 0 after returning, and the floor equal to DMaxFloor uses a fixed camera
     * and the boss checks.
     */
  byte Fl;
  byte FXpos;
  byte FYpos;
  byte DXpos;
  byte DYpos;
    /**
     * Facing: 0 row+1, 1 row-1, 2 column+1, 3 column-1.
     */
  byte Dir;
  byte DNum;
    /**
     * Level of each of the 12 magics; only levels above 0 are listed, and casting kind 0 costs
     * ceil(level/2) MP.
     */
    /**
     * Per spell level, indexed by SelectItem when casting and by item number minus 72 when reading
     * a spell item; never raised past 99.
     */
  byte[] MLv;
  byte[] IFlag;
    /**
     * Attack mode: 100 means the weapon; any other value indexes a spell in MLv and in row Away+72
     * of IEAmend.
     */
  byte Away;
    /**
     * Step counter that cycles 0 to 9 while State has value 1 set.
     */
  byte Pcnt;
    /**
     * Status bits: value 1 is set by trap type 1 and by mechanism tile code 4 when TDparam is not
     * 1; value 2 is set by trap type 2 and cuts attack power to 75 percent.
     */
    /**
     * Bit 0 and bit 1 are cleared by spells 7 and 8 and by items 69 and 70.
     */
  byte State;
    /**
     * Three chests per floor, indexed by tile code minus one; IDnum -1 marks an emptied chest, and
     * a nonzero IDlock or IDtrap marks it locked or trapped.
     */
    // 宝箱
	/**
	 * Three item slots: IDnum of -1 marks an empty slot, and IDlock picks the sprite img[19 +
	 * IDlock].
	 */
  byte[] IDXpos;
    /**
     * Three chests; an IDnum of -1 keeps that chest from setting the menu.
     */
  byte[] IDYpos;
  byte[] IDnum;
  byte[] IDlock;
  byte[] IDtrap;
    /**
     * Twenty drop item numbers from record bytes 22..41.
     */
  byte[] DIDnum;
  byte[] IDAmend;
    /**
     * Ten enemy slots; HP 0 marks a free slot, and only slots with HP above 0 block movement or
     * take hits.
     */
    /**
     * Ten enemies: EDHp of 0 or less means skipped, EDXpos/EDYpos the top-left tile, EDnum the
     * type; an enemy covers ESize+1 tiles on each side, as all bounds tests use <=.
     */
  short[] EDHp;
  byte[] EDXpos;
  byte[] EDYpos;
  byte[] EDnum;
	/**
	 * EDSPnum is added to 32 to pick the enemy sprite. EDnum indexes ESize, and a slot whose
	 * EDXpos is 0 is never drawn.
	 */
  byte[] EDSPnum;
    /**
     * Ten enemy types for this dungeon; an entry whose DEDfloor is 0 gets no image.
     */
  byte[] DEDnum;
  short[] DEDfloor;
    /**
     * Two floor mechanisms per floor: kind 2 respawns an enemy using TDparam as a step counter,
     * and kind 4 triggers when stepped on.
     */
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
	/**
	 * Filled by DataLoad with the same 27x27 map bytes that go into DMapData.
	 */
    /**
     * Receives its own copy of the finished floor map at the end of each generation.
     */
	/**
	 * Filled only once, from the first 9x9 window paintDungeon draws while tempsave is true.
	 * tempautox and tempautoy keep that window's top-left tile.
	 */
  byte[][] tempautomap = new byte[27][27];
  int tempautox;
  int tempautoy;
    /**
     * Set to true every time this method moves GameState to 4.
     */
  boolean tempsave = true;
  /**
   * Fixed bytes spliced between the variable parts: 0–15, 16–38, 39–66 (or only its last eight,
   * 59–66) and 67–78.
   */
  byte[] PngChunks = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 3, 115, 66, 73, 84, 8, 8, 8, -37,
    -31, 79, -32, 0, 0, 0, 24, 80, 76, 84, 69, 0, 0, 0, 8, 116, 82, 78, 83, 0,
    -1, -1, -1, -1, -1, -1, -1, -43, -54, 84, 50, 0, 0, 0, 0, 73, 68, 65, 84,
    0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };
  int loadCount = 0;
  
  public Screen(GameMidlet midlet)
  {
    this.midlet = midlet;
    this.w = 128;
    this.h = 128;
    // fw is the width of two characters in that font.
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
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
    this.TitleCount = 0;
    this.i = 0;
    this.pos4 = 0;
    this.CurSNum = -1;
    this.BefSNum = -1;
    this.PlayFlag = 1;
    return 0;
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
    this.EInum[1] = -1;
    this.EInum[2] = 44;
    this.EInum[3] = -1;
    this.i = 0;
    while (this.i < 20)
    {
      // Every inventory slot starts empty (-1) with no amendment before the starting items are
      // placed.
      this.Inum[this.i] = -1;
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
      int imageLen = this.WorkData[(++this.pos1)] & 0xFF;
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
        imageLen = this.WorkData[(imageRef * 7 + 6)] & 0xFF;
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

	/*
	 * Keeps a game's state in fields and moves it through one shared byte buffer, WorkData. DataSave
	 * packs the fields into WorkData, high byte first, and writes them to record 5 of the record store
	 * "r". DataLoad has FileLoad(5) fill WorkData, then unpacks the bytes in exactly the same order.
	 * FileRead fills records 1 to 4 from a bundled resource, so the first save gets ID 5. DispoMain
	 * sends each call to the handler for the current GameState. The fields i, j, pos1, size1 and rs
	 * are shared scratch state used by all of these methods.
	 */

	// Serializes the game state into WorkData and stores it as record 5.
	private void DataSave() {
		// Starting at -1 makes the first ++pos1 write index 0.
		pos1 = -1;

		// Writes 729 map bytes row by row. The loop body is empty because the store happens in the
		// update clause.
		for(i = 0; i < 27; i++)
			for(j = 0;
			j < 27;
			WorkData[++pos1] = EAMapData[i][j++]) {
				;
			}

		// Ints are written as four bytes, most significant first. The byte cast keeps only the low
		// 8 bits, so the sign that >> 24 carries in is dropped. For example, Pnt = 0x01020304
		// writes 1, 2, 3, 4.
		WorkData[++pos1] = (byte)(Pnt >> 24);
		WorkData[++pos1] = (byte)((Pnt & 0x00ff0000) >> 16);
		WorkData[++pos1] = (byte)((Pnt & 0x0000ff00) >> 8);
		WorkData[++pos1] = (byte)(Pnt & 0x000000ff);

		WorkData[++pos1] = (byte)(Exp >> 24);
		WorkData[++pos1] = (byte)((Exp & 0x00ff0000) >> 16);
		WorkData[++pos1] = (byte)((Exp & 0x0000ff00) >> 8);
		WorkData[++pos1] = (byte)(Exp & 0x000000ff);

		// Shorts are written as two bytes, high byte first. Hp = 300 (0x012C) writes 0x01, 0x2C.
		WorkData[++pos1] = (byte)(Hp >> 8);
		WorkData[++pos1] = (byte)(Hp & 0x00ff);

		WorkData[++pos1] = (byte)(MHp >> 8);
		WorkData[++pos1] = (byte)(MHp & 0x00ff);

		WorkData[++pos1] = (byte)(Mp >> 8);
		WorkData[++pos1] = (byte)(Mp & 0x00ff);

		WorkData[++pos1] = (byte)(MMp >> 8);
		WorkData[++pos1] = (byte)(MMp & 0x00ff);

		WorkData[++pos1] = (byte)(Lv >> 8);
		WorkData[++pos1] = (byte)(Lv & 0x00ff);

		WorkData[++pos1] = (byte)(Atk >> 8);
		WorkData[++pos1] = (byte)(Atk & 0x00ff);

		WorkData[++pos1] = (byte)(Def >> 8);
		WorkData[++pos1] = (byte)(Def & 0x00ff);

		for(i = 0; i < 4; i++) {
			WorkData[++pos1] = EInum[i];
			WorkData[++pos1] = EIAmend[i];
			WorkData[++pos1] = (byte)(Skill[i] >> 8);
			WorkData[++pos1] = (byte)(Skill[i] & 0x00ff);
		}

		for(i = 0; i < 20; i++) {
			WorkData[++pos1] = Inum[i];
			WorkData[++pos1] = IAmend[i];
		}

		WorkData[++pos1] = (byte)(ProgFlag >> 8);
		WorkData[++pos1] = (byte)(ProgFlag & 0x00ff);

		for(i = 0; i < 6; i++) {
			WorkData[++pos1] = (byte)(AEAmend[i] >> 8);
			WorkData[++pos1] = (byte)(AEAmend[i] & 0x00ff);
			WorkData[++pos1] = (byte)(DEAmend[i] >> 8);
			WorkData[++pos1] = (byte)(DEAmend[i] & 0x00ff);
		}

		WorkData[++pos1] = (byte)(ADef >> 8);
		WorkData[++pos1] = (byte)(ADef & 0x00ff);

		WorkData[++pos1] = (byte)(ADEAmend >> 8);
		WorkData[++pos1] = (byte)(ADEAmend & 0x00ff);

		// The length of this block depends on ETotal, and the IFlag block depends on ITotal. Both
		// must have the same values when DataLoad runs, or every later field is read from the
		// wrong offset.
		for(i = 0; i < ETotal; i++) {
			WorkData[++pos1] = (byte)(Knum[i] >> 8);
			WorkData[++pos1] = (byte)(Knum[i] & 0x00ff);
		}

		WorkData[++pos1] = Fl;
		WorkData[++pos1] = FXpos;
		WorkData[++pos1] = FYpos;
		WorkData[++pos1] = DXpos;
		WorkData[++pos1] = DYpos;
		WorkData[++pos1] = Dir;
		WorkData[++pos1] = DNum;

		for(i = 0; i < 12; i++)
			WorkData[++pos1] = MLv[i];

		WorkData[++pos1] = Away;
		WorkData[++pos1] = Pcnt;
		WorkData[++pos1] = State;

		for(i = 0; i < 3; i++) {
			WorkData[++pos1] = IDXpos[i];
			WorkData[++pos1] = IDYpos[i];
			WorkData[++pos1] = IDnum[i];
			WorkData[++pos1] = IDlock[i];
			WorkData[++pos1] = IDtrap[i];
		}

		for(i = 0; i < 10; i++) {
			WorkData[++pos1] = (byte)(EDHp[i] >> 8);
			WorkData[++pos1] = (byte)(EDHp[i] & 0x00ff);
			WorkData[++pos1] = EDXpos[i];
			WorkData[++pos1] = EDYpos[i];
			WorkData[++pos1] = EDnum[i];
			WorkData[++pos1] = EDSPnum[i];
		}

		for(i = 0; i < 2; i++) {
			WorkData[++pos1] = TDXpos[i];
			WorkData[++pos1] = TDYpos[i];
			WorkData[++pos1] = TDnum[i];
			WorkData[++pos1] = TDparam[i];
		}

		for(i = 0; i < ITotal; i++)
			WorkData[++pos1] = IFlag[i];

		// Turns pos1 from the last written index into a byte count: 942 + 2*ETotal + ITotal.
		pos1++;

		try {
			rs = RecordStore.openRecordStore("r", true);
			// Record IDs count up from 1, so a next ID of 5 means records 1 to 4 exist and there
			// is no fifth record yet.
			i = rs.getNextRecordID();
			// records 1-4 come from FileRead; the save slot is created on first save
			if(i == 5) {
				rs.addRecord(WorkData, 0, pos1);
			}
			else {
				// setRecord replaces the whole of record 5 with the first pos1 bytes of WorkData.
				rs.setRecord(5, WorkData, 0, pos1);
			}
		}
		catch(Exception e) {
		}
		finally {
			// The store is closed on both success and failure. Setting rs to null lets the null
			// checks in other methods treat it as closed.
			try {
				if(rs != null) {
					rs.closeRecordStore();
					rs = null;
				}
			}
			catch(RecordStoreException e) {
			}
		}
		System.gc();
	}

	/**
	 * Returns 1 and leaves every field unchanged if FileLoad(5) fails; otherwise it returns 0
	 * after unpacking. The reads must mirror DataSave byte for byte.
	 */
	private int DataLoad() {
		if(FileLoad(5) != 0) return 1;

		pos1 = -1;

		for(i = 0; i < 27; i++)
			for(j = 0; j < 27; j++)
				tempautomap[i][j] = DMapData[i][j] = WorkData[++pos1];

		// The & 0xff mask stops sign extension. A stored byte 0xC8 reads back as -56, and without
		// the mask, OR-ing it would set all the upper bits.
		Pnt = ((WorkData[++pos1]&0xff) << 24) | ((WorkData[++pos1]&0xff) << 16) | ((WorkData[++pos1]&0xff) << 8) | (WorkData[++pos1]&0xff);
		Exp = ((WorkData[++pos1] & 0x000000ff) << 24) |
			((WorkData[++pos1] & 0x000000ff) << 16) |
			((WorkData[++pos1] & 0x000000ff) << 8) |
			WorkData[++pos1] & 0x000000ff;

		// The short cast brings back negative values. Bytes 0xFF, 0xFF give 0xFFFF, which becomes
		// -1; bytes 0x01, 0x2C give 300.
		Hp = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		MHp = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		Mp = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		MMp = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		Lv = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		Atk = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		Def = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		for(i = 0; i < 4; i++) {
			EInum[i] = WorkData[++pos1];
			EIAmend[i] = WorkData[++pos1];
			Skill[i] = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));
		}

		for(i = 0; i < 20; i++) {
			Inum[i] = WorkData[++pos1];
			IAmend[i] = WorkData[++pos1];
		}

		ProgFlag = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		for(i = 0; i < 6; i++) {
			AEAmend[i] = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));
			DEAmend[i] = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));
		}

		ADef = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		ADEAmend = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		for(i = 0; i < ETotal; i++)
			Knum[i] = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));

		Fl = WorkData[++pos1];
		FXpos = WorkData[++pos1];
		FYpos = WorkData[++pos1];
		DXpos = WorkData[++pos1];
		DYpos = WorkData[++pos1];
		Dir = WorkData[++pos1];
		DNum = WorkData[++pos1];

		for(i = 0; i < 12; i++)
			MLv[i] = WorkData[++pos1];

		Away = WorkData[++pos1];
		Pcnt = WorkData[++pos1];
		State = WorkData[++pos1];

		for(i = 0; i < 3; i++) {
			IDXpos[i] = WorkData[++pos1];
			IDYpos[i] = WorkData[++pos1];
			IDnum[i] = WorkData[++pos1];
			IDlock[i] = WorkData[++pos1];
			IDtrap[i] = WorkData[++pos1];
		}

		for(i = 0; i < 10; i++) {
			EDHp[i] = (short)(((WorkData[++pos1] & 0x00ff) << 8) | (WorkData[++pos1] & 0x00ff));
			EDXpos[i] = WorkData[++pos1];
			EDYpos[i] = WorkData[++pos1];
			EDnum[i] = WorkData[++pos1];
			EDSPnum[i] = WorkData[++pos1];
		}

		for(i = 0; i < 2; i++) {
			TDXpos[i] = WorkData[++pos1];
			TDYpos[i] = WorkData[++pos1];
			TDnum[i] = WorkData[++pos1];
			TDparam[i] = WorkData[++pos1];
		}

		for(i = 0; i < ITotal; i++)
			IFlag[i] = WorkData[++pos1];

		return 0;
	}

	// Records below 6 come from the record store, 6 from the bundled resource.
	synchronized private int FileLoad(int n) {
		if(n<6){
			rs = null;
			try {
				rs = RecordStore.openRecordStore("r", false);

				size1 = rs.getRecordSize(n);
				// getRecord throws if WorkData is shorter than the record, and the catch block
				// turns that into a return of 1.
				rs.getRecord(n, WorkData, 0);

				rs.closeRecordStore();
				rs = null;
			}

			catch(Exception e) {
				return 1;
			}

			finally {
				try {
					if(rs != null) {
						rs.closeRecordStore();
						rs = null;
					}
				}
				catch(Exception e) {
					return 1;
				}
			}
		} else if(n==6) {
			try {
				dis = new DataInputStream(getClass().getResourceAsStream("/6"));
				// Reads until end of stream, each read going on where the last one stopped. size1
				// receives the number of bytes read.
				int count;
				size1 = 0;
				while((count = dis.read(WorkData, size1, WorkData.length - size1)) > 0)
					size1 += count;

				dis.close();
				dis = null;
			}

			catch(Exception e) {
				return 1;
			}

			finally {
				try {
					if(dis != null) {
						dis.close();
						dis = null;
					}
				}
				catch(Exception e) {
					return 1;
				}
			}
		}
		System.gc();
		return 0;
	}

	// Copies the bundled data file into records 1-4 of the record store.
	synchronized private int FileRead() {
		int fileLength = 0;
		int count;

		byte[] Buff = new byte[4];
		DataInputStream dis = null;

		try {
			dis = new DataInputStream(getClass().getResourceAsStream("/rpg.dat"));
			// Reads until end of stream, at most 5130 bytes. Each read goes on where the last one
			// stopped, and fileLength counts the bytes read.
			while((count = dis.read(WorkData, fileLength, 5130 - fileLength)) > 0) {
				fileLength += count;
			}
			dis.close();
			dis = null;

			// The store is opened with create set to true. In a new store, these four adds get IDs
			// 1 to 4.
			rs = RecordStore.openRecordStore("r", true);

			rs.addRecord(Buff, 0, 4);
			// The three records take consecutive slices of WorkData: 0-1548, 1549-3900 and
			// 3901-5124, or 5125 bytes in total.
			rs.addRecord(WorkData, 0, 1549);
			rs.addRecord(WorkData, 1549, 2352);
			rs.addRecord(WorkData, 1549 + 2352, 1224);

			rs.closeRecordStore();
			rs = null;
		}

		catch(Exception e) {
			return 1;
		}

		finally {
			try {
				if(rs != null) {
					rs.closeRecordStore();
					rs = null;
				}
			}
			catch(Exception e) {
				return 1;
			}
		}

		System.gc();
		return 0;
	}

	/**
	 * Calls exactly one handler per call, chosen by GameState. Values 14, 15 and anything above 17
	 * do nothing.
	 */
	private void DispoMain() {
		switch(GameState) {
		case 0:
			DispoInit();
			break;
		case 1:
			DispoTitle();
			break;
		case 2:
			DispoField();
			// After the field and dungeon handlers, bits 12-15 of KeyStateBack (mask 0xf000) are
			// cleared so they don't carry into the next dispatch.
			KeyStateBack &= ~0xf000;
			break;
		case 3:
			DispoDungeon();
			KeyStateBack &= ~0xf000;
			break;
		case 4:
			DispoMakeDungeon();
			break;
		case 16:
			DispoHelp();
			break;
		case 17:
			DispoIntro();
			break;
		case 5:
			DispoAutoMap();
			break;
		case 6:
			DispoCommand();
			break;
		case 7:
			DispoEquipment();
			break;
		case 8:
			DispoAbility();
			break;
		case 9:
			DispoSelectItem(0);
			break;
		case 10:
			DispoGiveItem();
			break;
		case 11:
			DispoSelectMagic(0);
			break;
		case 12:
			DispoLevelUp(0);
			break;
		case 13:
			DispoEvent(0);
			break;
		}
	}

	/*
	 * Turns key presses into screen changes for the game's menus: intro, event pages, level-up,
	 * selling, magic and item lists, ability pages, equipment, the command menu, help and the map.
	 * Each handler reads bit flags from KeyState, updates the shared fields (GameState, DispCursor,
	 * SelectItem, SIKind, InfoFlag) and clears KeyState before returning, so each press is handled
	 * once. List screens are opened with open == 1, which saves the current state in GameStateBack and
	 * fills WorkData. Later calls move the cursor and, on confirm, return to GameStateBack with
	 * SelectItem set. The caller then acts on that selection; for example, DispoEquipment swaps gear
	 * and DispoGiveItem sells it. Atk, Def, AEAmend and DEAmend always hold totals that include
	 * equipped bonuses, so every change removes the old bonus before adding the new one.
	 */
	// Key, menu and state handlers for the game screens: intro, events, level-up, items,
	// magic, equipment, commands, help and map.

    public void DispoIntro() {
        // Any other key is dropped, because KeyState is cleared whether or not the intro advanced.
        if ((KeyState & 0x40000) != 0) {
            GameState = 1;
            InfoFlag = 0;
            if (DataLoad() == 0) {
                DispCursor = 2;
            } else {
                DispCursor = 1;
            }
            TitleCount = 941;
            SetMenu("确定", "退出");
        }
        KeyState = 0;
    }

    /**
     * With open == 1 it opens page j = 0 in state 13; later calls flip between pages 0 and 1 and
     * close the event on key 0x40000.
     */
    public void DispoEvent(int open) {
        if (open == 1) {
            j = 0;
            GameState = 13;
            SetMenu("", "下页");
            DispCursor = 0;
        } else {
            if ((KeyState & 0x1000) != 0) {
                // j stays within 0..1; GameState is set to 13 again so the event screen remains
                // active.
                if (j == 1) {
                    j--;
                }
                GameState = 13;
            }
            if ((KeyState & 0x8000) != 0) {
                if (j == 0) {
                    j++;
                }
                GameState = 13;
            }
            if ((KeyState & 0x40000) != 0) {
                // Returning to state 2 refills HP and MP and clears Fl, State, TEMHp and pos4. A
                // save happens only for EventFlag 2 through 9.
                if (GameStateBack == 2) {
                    Hp = MHp;
                    Mp = MMp;
                    Fl = 0;
                    State = 0;
                    TEMHp = 0;
                    pos4 = 0;
                    if (EventFlag > 1 && EventFlag < 10) {
                        DataSave();
                    }
                    // A story told on the field closes where the hero stands, maybe off an entrance.
                    if (DNum == -1) SetMenu("返回", "状态"); else SetMenu("", "进入");
                } else if (GameStateBack == 1) {
                    TitleCount = 941;
                    SetMenu("确定", "退出");
                }
                // When returning to state 1, the cursor start depends on DataLoad's result, just
                // as on the intro screen.
                if (GameStateBack == 1) {
                    if (DataLoad() == 0) {
                        DispCursor = 2;
                    } else {
                        DispCursor = 1;
                    }
                } else {
                    DispCursor = 0;
                }
                // Clearing these counters lets the next event start from scratch.
                EventFlag = 0;
                ECount = 0;
                Enum = 0;
                GameState = GameStateBack;
            }
            KeyState = 0;
        }
    }


    /**
     * With open == 1 it opens state 12. Each confirm then spends one of size3 points on
     * Skill[DispCursor] and recomputes the dependent stats.
     */
    public void DispoLevelUp(int open) {
        if (open == 1) {
            SelectItem = -1;
            GameState = 12;
            DispCursor = 0;
        } else {
            // The cursor wraps over the four skills: up from 0 goes to 3, down from 3 goes to 0.
            if ((KeyState & 0x1000) != 0) {
                if (DispCursor > 0) {
                    DispCursor--;
                } else {
                    DispCursor = 3;
                }
            }
            if ((KeyState & 0x8000) != 0) {
                if (DispCursor < 3) {
                    DispCursor++;
                } else {
                    DispCursor = 0;
                }
            }
            if ((KeyState & 0x40000) != 0) {
                if (size3 != 0) {
                    Skill[DispCursor]++;
                    size3--;
                    Lv++;
                    // Example: Skill[0]=5 and Skill[1]=4 add 9/2 = 4 to MHp. MMp grows the same
                    // way from Skill[2] and Skill[3], both capped at 999.
                    MHp += (Skill[0] + Skill[1]) / 2;
                    MMp += (Skill[2] + Skill[3]) / 2;
                    if (MHp > 999) {
                        MHp = 999;
                    }
                    if (MMp > 999) {
                        MMp = 999;
                    }
                    // take the equipment bonuses off before recomputing the base values
                    if (EInum[0] != -1) {
                        Atk -= IPow[EInum[0]] + EIAmend[0];
                    }
                    i = 1;
                    while (i < 4) {
                        if (EInum[i] != -1) {
                            Def -= IPow[EInum[i]] + EIAmend[i];
                        }
                        i++;
                    }
                    // Adds ceil((Skill[0]+Skill[1])/10) on every level. A sum of 9 gives 0 plus
                    // the remainder bump of 1, and a sum of 20 gives exactly 2. The 999 cap is
                    // applied while equipment bonuses are off, so it limits the base value only.
                    Atk += (Skill[0] + Skill[1]) / 10;
                    Def += (Skill[0] + Skill[1]) / 10;
                    if ((Skill[0] + Skill[1]) % 10 != 0) {
                        Atk++;
                        Def++;
                    }
                    if (Atk > 999) {
                        Atk = 999;
                    }
                    if (Def > 999) {
                        Def = 999;
                    }
                    // put the equipment bonuses back on
                    if (EInum[0] != -1) {
                        Atk += IPow[EInum[0]] + EIAmend[0];
                    }
                    i = 1;
                    while (i < 4) {
                        if (EInum[i] != -1) {
                            Def += IPow[EInum[i]] + EIAmend[i];
                        }
                        i++;
                    }
                    // Unlike Atk and Def, the six amend values are rebuilt from scratch each
                    // level. Example: Skill[2]=3 and Skill[3]=4 give 3+4-2 = 5 before capping,
                    // then the weapon's IEAmend row is added to attack and slots 1..3 to defence.
                    i = 0;
                    while (i < 6) {
                        AEAmend[i] = (short) (-2 + Skill[2] + Skill[3]);
                        DEAmend[i] = (short) (-2 + Skill[2] + Skill[3]);
                        if (AEAmend[i] > 999) {
                            AEAmend[i] = 999;
                        }
                        if (DEAmend[i] > 999) {
                            DEAmend[i] = 999;
                        }
                        if (EInum[0] != -1) {
                            AEAmend[i] += IEAmend[EInum[0]][i];
                        }
                        j = 1;
                        while (j < 4) {
                            if (EInum[j] != -1) {
                                DEAmend[i] += IEAmend[EInum[j]][i];
                            }
                            j++;
                        }
                        i++;
                    }
                    // A level-up fully restores HP and MP.
                    Hp = MHp;
                    Mp = MMp;
                }
                // This is checked after spending, so the last point also closes the screen and
                // returns to state 3.
                if (size3 == 0) {
                    GameState = 3;
                    SetDMenu(1);
                }
            }
            KeyState = 0;
        }
    }

    /**
     * Runs after an item list returns. With a slot chosen, confirm sells it and reopens the list
     * in state 10; with nothing chosen, it goes back to state 6.
     */
    public void DispoGiveItem() {
        if (SelectItem != -1) {
            if ((KeyState & 0x40000) != 0) {
                // Example: IValue 50 with a slot modifier of 3 adds 53 points. The slot is then
                // emptied and DispoSelectItem(1) rebuilds WorkData without it.
                Pnt += IValue[Inum[SelectItem]] + IAmend[SelectItem];
                if (Pnt > 999999999) {
                    Pnt = 999999999;
                }
                Inum[SelectItem] = -1;
                IAmend[SelectItem] = 0;
                SelectItem = -1;
                SIKind = -1;
                GameState = 10;
                DispoSelectItem(1);
            }
        } else {
            GameState = 6;
            SetMenu("确定", "返回");
        }
        KeyState = 0;
    }

    /**
     * With open == 1 it saves the caller's state and lists every known magic whose kind column
     * matches SIKind. For SIKind 1, a marker entry 100 comes first.
     */
    public void DispoSelectMagic(int open) {
        if (open == 1) {
            GameStateBack = GameState;
            GameState = 11;
            DispCursor = 0;
            SInum = 0;
            pos1 = 0;
            pos2 = 0;
            SetMenu("", "返回");
            if (SIKind == 1) {
                WorkData[0] = 100;
                SInum++;
            }
            i = 0;
            while (i < 12) {
                if (MLv[i] > 0) {
                    if (IEAmend[i + 72][2] == SIKind) {
                        WorkData[SInum] = (byte) i;
                        SInum++;
                    }
                }
                i++;
            }
            return;
        }
        // Up moves the row only while the list is unscrolled (pos2 == 0). From the top it wraps to
        // the last entry. Example: with SInum 10, up from pos1 0 gives pos1 9, DispCursor 6, and
        // pos2 becomes 3 below.
        if ((KeyState & 0x1000) != 0) {
            if (DispCursor > 0 && pos2 == 0) {
                DispCursor--;
            }
            if (pos1 > 0) {
                pos1--;
            } else {
                pos1 = SInum - 1;
                if (SInum >= 7) {
                    DispCursor = 6;
                } else {
                    DispCursor = (short) (SInum - 1);
                }
            }
        }
        // Down moves the row until row 6 or the last entry, then scrolls; past the last entry both
        // return to 0.
        if ((KeyState & 0x8000) != 0) {
            if (DispCursor < SInum - 1 && DispCursor < 6) {
                DispCursor++;
            }
            if (pos1 < SInum - 1) {
                pos1++;
            } else {
                pos1 = 0;
                DispCursor = 0;
            }
        }
        // For kind 0 the MP cost is ceil(level/2), so MLv 5 needs Mp ≥ 3. A shortfall sets
        // InfoFlag 100 and stays on the list, and the next confirm only changes it to 2.
        if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0) {
            if (InfoFlag != 100) {
                DispCursor = 0;
                if (SInum != 0) {
                    SelectItem = WorkData[pos1];
                    if (SIKind == 0) {
                        if (SelectItem == -1 || Mp < MLv[SelectItem] / 2 + MLv[SelectItem] % 2) {
                            InfoFlag = 100;
                        }
                    }
                } else {
                    InfoFlag = 0;
                    SelectItem = -1;
                }
                if (InfoFlag != 100) {
                    GameState = GameStateBack;
                }
            } else {
                InfoFlag = 2;
            }
        }
        // Cancel leaves with no selection and clears any message.
        if ((KeyState & 0x40000) != 0) {
            DispCursor = 0;
            SelectItem = -1;
            InfoFlag = 0;
            GameState = GameStateBack;
        }
        if (GameState == 3) {
            SetDMenu(1);
        }
        // Keeps a seven-row window that ends at pos1 once pos1 passes 6.
        pos2 = pos1 - 6;
        if (pos2 < 0) {
            pos2 = 0;
        }
        KeyState = 0;
    }

    /**
     * With open == 1 it lists inventory slots whose item kind shares a bit with SIKind. WorkData
     * stores slot numbers, not item ids, so SelectItem indexes Inum directly.
     */
    public void DispoSelectItem(int open) {
        if (open == 1) {
            GameStateBack = GameState;
            GameState = 9;
            DispCursor = 0;
            SInum = 0;
            pos1 = 0;
            pos2 = 0;
            SetMenu("", "返回");
            i = 0;
            while (i < 20) {
                if (Inum[i] != -1) {
                    if ((IKind[Inum[i]] & SIKind) != 0) {
                        WorkData[SInum] = (byte) i;
                        SInum++;
                    }
                }
                i++;
            }
            return;
        }
        // Scrolling mirrors DispoSelectMagic: a seven-row window with wraparound at both ends.
        if ((KeyState & 0x1000) != 0) {
            if (DispCursor > 0 && pos2 == 0) {
                DispCursor--;
            }
            if (pos1 > 0) {
                pos1--;
            } else {
                pos1 = SInum - 1;
                if (SInum >= 7) {
                    DispCursor = 6;
                } else {
                    DispCursor = (short) (SInum - 1);
                }
            }
        }
        if ((KeyState & 0x8000) != 0) {
            if (DispCursor < SInum - 1 && DispCursor < 6) {
                DispCursor++;
            }
            if (pos1 < SInum - 1) {
                pos1++;
            } else {
                pos1 = 0;
                DispCursor = 0;
            }
        }
        // Confirm on an empty list returns SelectItem -1, which callers treat as nothing chosen.
        if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0) {
            DispCursor = 0;
            if (SInum != 0) {
                SelectItem = WorkData[pos1];
            } else {
                SelectItem = -1;
                InfoFlag = 0;
            }
            GameState = GameStateBack;
            if (GameState != 2 && GameState == 3) {}
        }
        if ((KeyState & 0x40000) != 0) {
            DispCursor = 0;
            SelectItem = -1;
            InfoFlag = 0;
            GameState = GameStateBack;
            if (GameState != 2 && GameState == 3) {}
        }
        if (GameState == 3) {
            SetDMenu(1);
        }
        pos2 = pos1 - 6;
        if (pos2 < 0) {
            pos2 = 0;
        }
        KeyState = 0;
    }

    /**
     * Key 0x40000 steps through two pages using DispCursor 0 and 1, then returns to state 6.
     */
    public void DispoAbility() {
        if ((KeyState & 0x40000) != 0) {

            if (DispCursor == 0) {
                DispCursor = 1;
                SetMenu("", "返回");
            } else if (DispCursor == 1) {
                DispCursor = 0;
                GameState = 6;
                SetMenu("确定", "返回");
            }
        }
        KeyState = 0;
    }

    /**
     * Works in two phases. With no selection it moves the slot cursor and opens an item list
     * filtered by that slot's mask. Once the list returns a slot in SelectItem, the else branch
     * applies the change.
     */
    public void DispoEquipment() {
        if (SelectItem == -1) {
            // While a message is shown (InfoFlag nonzero) the cursor is frozen and key 0x40000
            // only clears the message.
            if ((KeyState & 0x1000) != 0 && InfoFlag == 0) {
                if (DispCursor > 0) {
                    DispCursor--;
                } else {
                    DispCursor = 3;
                }
            }
            if ((KeyState & 0x8000) != 0 && InfoFlag == 0) {
                if (DispCursor < 3) {
                    DispCursor++;
                } else {
                    DispCursor = 0;
                }
            }
            if ((KeyState & 0x40000) != 0) {
                if (InfoFlag == 0) {
                    DispCursor = 0;
                    SetMenu("确定", "返回");
                    GameState = 6;
                } else {
                    InfoFlag = 0;
                }
            }
            if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0) {
                if (InfoFlag == 0) {
                    if (InfoFlag == 0) {
                        switch (DispCursor) {
                            case 0:
                                SIKind = 3;
                                DispoSelectItem(1);
                                break;
                            case 1:
                                SIKind = 8;
                                DispoSelectItem(1);
                                break;
                            case 2:
                                SIKind = 16;
                                DispoSelectItem(1);
                                break;
                            case 3:
                                SIKind = 32;
                                DispoSelectItem(1);
                                break;
                        }
                    }
                }
            }
            KeyState = 0;
        } else { // 变更装备
            // Equipping needs Skill[0] at least the item's ISkill; otherwise InfoFlag 2 is set and
            // nothing changes.
            if (ISkill[Inum[SelectItem]] <= Skill[0]) {
                // For slot 0, occupied bag slots are counted first. An item with IKind bit 2
                // empties slot 1, whose item needs a free bag slot, so with all 20 slots full and
                // both slots occupied the change is refused with InfoFlag 1.
                if (SIKind == 3) {
                    i = 0;
                    SInum = 0;
                    while (i < 20) {
                        if (Inum[i] != -1) {
                            SInum++;
                        }
                        i++;
                    }
                    if ((IKind[Inum[SelectItem]] & 2) != 0
                            && SInum == 20
                            && EInum[0] != -1
                            && EInum[1] != -1) {
                        InfoFlag = 1;
                    } else {
                        DispoEquipmentIC(0);
                        // After the swap, a slot-0 item with bit 2 forces slot 1 empty. Its Def
                        // and defence amends are removed and it moves to the first free bag slot.
                        if ((IKind[EInum[0]] & 2) != 0
                                && EInum[1] != -1) {
                            Def -= IPow[EInum[1]] + EIAmend[1];
                            i = 0;
                            while (i < 6) {
                                DEAmend[i] -= IEAmend[EInum[1]][i];
                                i++;
                            }
                            i = 0;
                            SInum = 0;
                            while (i < 20) {
                                if (Inum[i] == -1) {
                                    Inum[i] = EInum[1];
                                    IAmend[i] = EIAmend[1];
                                    break;
                                }
                                i++;
                            }
                            EInum[1] = -1;
                        }
                    }
                } else if (SIKind == 8) {
                    // If slot 0 holds a bit-2 item, it is unequipped into the bag slot just used.
                    // The slot-0 branch leaves slot 1 empty beside such an item, so that bag slot
                    // received -1 from the swap.
                    DispoEquipmentIC(1);
                    if (EInum[0] != -1) {
                        if ((IKind[EInum[0]] & 2) != 0) {
                            Atk -= IPow[EInum[0]] + EIAmend[0];
                            i = 0;
                            while (i < 6) {
                                AEAmend[i] -= IEAmend[EInum[0]][i];
                                i++;
                            }
                            Inum[SelectItem] = EInum[0];
                            IAmend[SelectItem] = EIAmend[0];
                            EInum[0] = -1;
                        }
                    }
                } else if (SIKind == 16) {
                    DispoEquipmentIC(2);
                } else if (SIKind == 32) {
                    DispoEquipmentIC(3);
                }
            } else {
                InfoFlag = 2;
            }
            // Clearing the selection returns the next call to the slot-cursor phase.
            SelectItem = -1;
        }
    }

    // Swaps the selected item into this equipment slot, adjusting attack (slot 0) or defence (others)
    public void DispoEquipmentIC(int slot) {
        // The old item's bonuses come off first, skipped when the slot is empty (-1).
        if (slot == 0) {
            if (EInum[0] != -1) {
                Atk -= IPow[EInum[0]] + EIAmend[0];
                i = 0;
                while (i < 6) {
                    AEAmend[i] -= IEAmend[EInum[0]][i];
                    i++;
                }
            }
        } else if (EInum[slot] != -1) {
            Def -= IPow[EInum[slot]] + EIAmend[slot];
            i = 0;
            while (i < 6) {
                DEAmend[i] -= IEAmend[EInum[slot]][i];
                i++;
            }
        }
        // The swap moves the modifier with the item. The old equipment, or -1, lands in the chosen
        // bag slot, so an empty slot simply takes the item out of the bag.
        byte tempnum;
        tempnum = EInum[slot];
        EInum[slot] = Inum[SelectItem];
        Inum[SelectItem] = tempnum;
        tempnum = EIAmend[slot];
        EIAmend[slot] = IAmend[SelectItem];
        IAmend[SelectItem] = tempnum;
        // After the swap EInum[slot] holds the chosen item, never -1, since lists only offer occupied
        // slots, so the bonuses are added without a check.
        if (slot == 0) {
            Atk += IPow[EInum[0]] + EIAmend[0];
            i = 0;
            while (i < 6) {
                AEAmend[i] += IEAmend[EInum[0]][i];
                i++;
            }
        } else {
            Def += IPow[EInum[slot]] + EIAmend[slot];
            i = 0;
            while (i < 6) {
                DEAmend[i] += IEAmend[EInum[slot]][i];
                i++;
            }
        }
    }

    /**
     * The cursor wraps over five entries. Confirm opens state 7 or 8, opens a sell list (SIKind
     * -1) in state 10, saves and returns to state 1, or exits the MIDlet. Key 0x40000 leaves for
     * state 2 or 3 depending on Fl.
     */
    public void DispoCommand() {
        if ((KeyState & 0x40000) != 0) {
            if (Fl == 0) {
                GameState = 2;
                SetMenu("返回", "状态");
            } else {
                GameState = 3;
                SetDMenu(1);
            }
        }
        if ((KeyState & 0x1000) != 0) {
            if (DispCursor > 0) {
                DispCursor--;
            } else {
                DispCursor = 4;
            }
        }
        if ((KeyState & 0x8000) != 0) {
            if (DispCursor < 4) {
                DispCursor++;
            } else {
                DispCursor = 0;
            }
        }
        if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0 || (KeyState & 0x20000) != 0) {
            switch (DispCursor) {
                case 0:
                    SelectItem = -1;
                    GameState = 7;
                    DispCursor = 0;
                    SetMenu("", "返回");
                    break;
                case 1:
                    SetMenu("", "下页");
                    DispCursor = 0;
                    GameState = 8;
                    break;
                case 2:
                    SIKind = -1;
                    GameState = 10;
                    DispoSelectItem(1);
                    break;
                case 3:
                    // img[19] is released and collected before reloading. A failed load is ignored
                    // and leaves it null.
                    DataSave();
                    FileLoad(6);
                    img[19] = null;
                    System.gc();
                    try {
                        img[19] = Image.createImage("/t.png");
                    } catch (Exception e) {
                    }
                    GameState = 1;
                    TitleCount = 941;
                    SetMenu("确定", "退出");
                    DispCursor = 2;
                    break;
                case 4:
                    midlet.destroyApp(false);
                    midlet.notifyDestroyed();
                    break;
            }
        }
        KeyState = 0;
    }

    /**
     * Key 0x40000 advances the help page counter Enum. Past page 8 the increment is undone, so it
     * stays on the last page. Key 0x20000 returns to state 1 with cursor 3 and resets Enum.
     */
    public void DispoHelp() {
        if ((KeyState & 0x40000) != 0) {
            Enum++;
            if (Enum < 0) {
                Enum = 0;
            } else if (Enum == 0) {
                SetMenu("", "下页");
                GameState = 16;
            } else if (0 < Enum && Enum < 8) {
                SetMenu("返回", "下页");
                GameState = 16;
            } else if (Enum == 8) {
                SetMenu("返回", "");
                GameState = 16;
            } else {
                Enum--;
            }
        }
        if ((KeyState & 0x20000) != 0) {
            SetMenu("确定", "退出");
            DispCursor = 3;
            GameState = 1;
            Enum = 0;
        }
        KeyState = 0;
    }

    public void DispoAutoMap() {
        // Either key returns to state 3 and clears any message.
        if ((KeyState & 0x40000) != 0 || (KeyState & 0x10) != 0) {
            GameState = 3;
            InfoFlag = 0;
            SetDMenu(1);
        }
        KeyState = 0;
    }

	/*
	 * Runs one tick of dungeon play. It moves the player across a tile grid and stops them walking
	 * into live enemies. It also runs floor mechanisms, opens chests, and resolves weapon or spell
	 * attacks against the first enemy in the facing line. Then it steps a chain of message states
	 * driven by numeric codes. All state lives in shared fields: DispoDungeon reads bits from
	 * KeyState, writes positions, HP and camera offsets, and leaves codes in InfoFlag, EventFlag,
	 * GameState and ECount for the next call. While SelectItem is -1 and ECount is 0 the roaming
	 * branch runs; otherwise the message branch waits for confirm presses. Any move, attack or
	 * dismissed message sets a local flag that gives control to DispoEnemyMove at the end.
	 */
	/**
	 * Full-screen canvas whose fields hold the whole game state; DispoDungeon changes them directly
	 * instead of passing values around.
	 */
    /**
     * Call once per tick with WorkData[1], [2] and [5119] and all floor arrays filled. Handled key
     * bits are cleared so each press acts once, except a held direction, which keeps its bit.
     */
    public void DispoDungeon()
    {
        // Set to 1 when this tick uses a turn, which is a move, an attack or a dismissed message;
        // enemies act only then.
        int flag = 0;

        // The roaming branch needs no pending selection and no running effect.
        if (SelectItem == -1 && ECount == 0)
        {
            // A pending event takes the whole tick; movement resumes on a later call.
            if (EventFlag != 0)
            {
                switch (EventFlag)
                {
                    case 1:
                        FileLoad(6);
                        // Drop the old image and collect first so two copies are never held
                        // together; if loading fails, img[19] stays null.
                        img[19] = null;
                        System.gc();
                        try
                        {
                            img[19] = Image.createImage("/t.png");
                        } catch (Exception e)
                        {

                        }                 
                        
                        // GameStateBack records which event ran: 1 after HP loss, 2 after a boss
                        // or reward event.
                        GameStateBack = 1;
                        break;
                    case 2:
                    case 3:
                        InfoFlag = 1;
                        GameStateBack = 2;
                        break;
                }

                DispoEvent(1);
            } else
            {
                // On the deepest floor slot 0 is the boss, and defeating slot 1 places the reward
                // chest; a slot counts only while its EDYpos is nonzero.
                if (Fl == DMaxFloor)
                {
                    if (EDYpos[0] != 0 && EDHp[0] <= 0 && DNum < 7)
                    {
                        EventFlag = 2;
                        // The shift binds after the subtraction, so DNum 3 sets bit 2, value 4.
                        ProgFlag |= 1 << DNum - 1;
                    }
                    if (EDYpos[0] != 0 && EDHp[0] <= 0 && DNum == 7)
                    {
                        EventFlag = 2;
                        ProgFlag |= 0x4000;
                    }
                    if (EDYpos[1] != 0 && EDHp[1] <= 0)
                    {
                        // Place chest 0 once, at column 4 and row 2, unlocked and untrapped with
                        // DIDnum[19]; after it is emptied IDnum[0] is -1 and the reward event
                        // fires.
                        if (IDXpos[0] == 0)
                        {
                            IDXpos[0] = 4;
                            IDYpos[0] = 2;
                            IDlock[0] = 0;
                            IDtrap[0] = 0;
                            IDAmend[0] = 0;
                            IDnum[0] = DIDnum[19];
                        } else if (IDnum[0] == -1)
                        {
                            // The shift count is 9 + DEventFlag, so DEventFlag 2 sets bit 11,
                            // value 0x800.
                            ProgFlag |= 1 << 9 + DEventFlag;
                            EventFlag = 3;
                        }
                    }
                }

                if (InfoFlag == 0)
                {
                    // Save the position so a move into an enemy can be undone and a real move
                    // detected below.
                    WorkData[1] = DXpos;
                    WorkData[2] = DYpos;

                    // Only one direction is handled per tick, in the order row-1, row+1, column-1,
                    // column+1; the facing changes even when the tile is blocked.
                    if ((KeyState & 0x1000) != 0)
                    {
                        Dir = 1;
                        if ((DMapData[DYpos - 1][DXpos] & 0x7F) != 0)
                        {
                            DYpos--;
                        }

                        // Each mask clears the other three direction bits and some others but
                        // keeps this direction's bit, so a held key keeps walking on later ticks.
                        KeyState &= ~0xE281;
                    } else if ((KeyState & 0x8000) != 0)
                    {
                        Dir = 0;
                        if ((DMapData[DYpos + 1][DXpos] & 0x7F) != 0)
                        {
                            DYpos++;
                        }

                        KeyState &= ~0x72A0;
                    } else if ((KeyState & 0x2000) != 0)
                    {
                        Dir = 3;
                        if ((DMapData[DYpos][DXpos - 1] & 0x7F) != 0)
                        {
                            DXpos--;
                        }

                        KeyState &= ~0xD221;
                    } else if ((KeyState & 0x4000) != 0)
                    {
                        Dir = 2;
                        if ((DMapData[DYpos][DXpos + 1] & 0x7F) != 0)
                        {
                            DXpos++;
                        }

                        KeyState &= ~0xB0A1;
                    }

                    for (i = 0; i < 10; i++)
                    {
                        // Undo the move if the new tile lies inside any live enemy's square,
                        // EDXpos..EDXpos+ESize inclusive on both axes.
                        if (EDHp[i] > 0 && DXpos >= EDXpos[i] && DXpos <= EDXpos[i] + ESize[EDnum[i]] && DYpos >= EDYpos[i] && DYpos <= EDYpos[i] + ESize[EDnum[i]])
                        {
                            DXpos = WorkData[1];
                            DYpos = WorkData[2];
                        }
                    }

                    if (DXpos != WorkData[1] || DYpos != WorkData[2])
                    {
                        flag = 1;

                        // With State value 1, each step advances Pcnt through 0..9, and HP at or
                        // below 0 then raises the death event.
                        if ((State & 1) != 0)
                        {
                            Pcnt++;
                            if (Pcnt == 10)
                            {
                                Pcnt = 0;
                            }

                            if (Hp <= 0)
                            {
                                EventFlag = 1;
                            }
                        }

                        for (i = 0; i < 2; i++)
                        {
                            if (TDnum[i] == 2)
                            {
                                // After 50 steps, take the first slot whose HP is exactly 0; if
                                // none is free, j ends at 10 and nothing happens. The slot refills
                                // to its kind's full HP on the mechanism tile only when no other
                                // live slot sits there and the player stands elsewhere; otherwise
                                // TDparam stays at 50 and this retries on every step.
                                if (TDparam[i] >= 50)
                                {
                                    for (j = 0; j < 10; j++)
                                    {
                                        if (EDHp[j] == 0)
                                        {
                                            break;
                                        }
                                    }
                                    if (j != 10)
                                    {
                                        for (k = 0; k < 10; k++)
                                        {
                                            if (j != k && EDHp[k] != 0)
                                            {
                                                if (EDXpos[k] == TDXpos[i] && EDYpos[k] == TDYpos[i])
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                        if (k == 10)
                                        {
                                            if (DXpos != TDXpos[i] || DYpos != TDYpos[i])
                                            {
                                                EDHp[j] = EHp[EDnum[j]];
                                                EDXpos[j] = TDXpos[i];
                                                EDYpos[j] = TDYpos[i];
                                                TDparam[i] = 0;
                                            }
                                        }
                                    }
                                } else
                                {
                                    TDparam[i]++;
                                }
                            } else if (TDnum[i] == 4)
                            {
                                // Stepping onto a kind 4 mechanism opens message 23, with
                                // SelectItem holding the mechanism index that a disarm clears.
                                if (DXpos == TDXpos[i] && DYpos == TDYpos[i])
                                {
                                    InfoFlag = 23;
                                    SelectItem = (byte) i;
                                }
                            }
                        }

                        SetDMenu(0);
                    }

                    // Keep the player four tiles into the 9-tile window (pos1 = DXpos - 4),
                    // clamped to 0..18; past a clamp, pos3 holds the remaining offset at 12 pixels
                    // per tile. Example: DXpos 2 gives pos1 0 and pos3 -24; DXpos 25 gives pos1 18
                    // and pos3 36.
                    if (Fl != DMaxFloor)
                    {
                        if (DXpos < 4)
                        {
                            pos1 = 0;
                            pos3 = (DXpos - 4) * 12;
                        } else if (DXpos > 22)
                        {
                            pos1 = 18;
                            pos3 = (DXpos - 22) * 12;
                        } else
                        {
                            pos1 = DXpos - 4;
                            pos3 = 0;
                        }

                        if (DYpos < 4)
                        {
                            pos2 = 0;
                            pos4 = (DYpos - 4) * 12;
                        } else if (DYpos > 22)
                        {
                            pos2 = 18;
                            pos4 = (DYpos - 22) * 12;
                        } else
                        {
                            pos2 = DYpos - 4;
                            pos4 = 0;
                        }
                    } else
                    {
                        // Deepest floor: the window is fixed at the map corner and the offsets are
                        // measured from tile 4.
                        pos1 = 0;
                        pos2 = 0;
                        pos3 = (DXpos - 4) * 12;
                        pos4 = (DYpos - 4) * 12;
                    }

                    // Exact comparisons, so these fire only when no other bit is set; each opens a
                    // selection that InfoFlag 1, 2 or 3 later completes in the message branch.
                    if (KeyState == 2)
                    {
                        KeyState = 0;
                        InfoFlag = 1;
                        SIKind = 1;
                        DispoSelectMagic(1);
                    } else if (KeyState == 4)
                    {
                        KeyState = 0;
                        InfoFlag = 2;
                        SIKind = 0;
                        DispoSelectMagic(1);
                    } else if (KeyState == 8)
                    {
                        KeyState = 0;
                        InfoFlag = 3;
                        SIKind = 64;
                        DispoSelectItem(1);
                    } else if (KeyState == 16)
                    {
                        // Clearing flag means a move made on the same tick as opening this screen
                        // gives enemies no turn.
                        flag = 0;
                        GameState = 5;
                        InfoFlag = 112;
                        SetMenu("", "返回");
                    } else if ((KeyState & 0x20000) != 0 && EventFlag == 0 && WorkData[5119] == 6)
                    {
                        InfoFlag = 1;
                        pos4 = 0;
                        GameState = 2;
                        Fl = 0;
                        Hp = MHp;
                        Mp = MMp;
                        State = 0;
                        TEMHp = 0;
                        Pcnt = 0;
                        DataSave();
                    } else if ((KeyState & 0x40000) != 0 && EventFlag == 0 && WorkData[5119] != 6)
                    {
                        // The other action bit dispatches on the tile code: 1 to 3 open a chest, 4
                        // the mechanism message, 5 moves to GameState 4, and 0 or others open a
                        // menu; case 6 cannot run here because of the guard.
                        switch (WorkData[5119])
                        {
                            case 0:
                                flag = 0;
                                GameState = 6;
                                DispCursor = 0;
                                SetMenu("确定", "返回");
                                break;
                            case 1:
                            case 2:
                            case 3:
                                // ISpace and k stay -1 when the 20-slot scan finds no match.
                                j = 0;
                                k = -1;
                                ISpace = -1;
                                for (; j < 20; j++)//空き欄検索
                                {
                                    if (ISpace == -1 && Inum[j] == -1)
                                    {
                                        ISpace = (byte) j;
                                    }
                                    if (k == -1 && Inum[j] == 71)//鍵アイテム
                                    {
                                        k = j;
                                    }
                                }
                                // IDpos keeps the chest index for the deferred pickup in cases 15,
                                // 17 and 18.
                                IDpos = (byte) (WorkData[5119] - 1);
                                // Precedence gives (full and no key) or (full, key, chest
                                // unlocked). A locked chest can still be opened when full because
                                // the key's slot is reused, so every later branch has a slot to
                                // write into.
                                if (ISpace == -1 && k == -1 || ISpace == -1 && k != -1 && IDlock[WorkData[5119] - 1] == 0)
                                {
                                    InfoFlag = 12;
                                    SelectItem = 0;
                                } else if (IDlock[WorkData[5119] - 1] != 0 && k == -1 && Skill[1] * 5 < Math.abs(rnd.nextInt() % 100))
                                {
                                    InfoFlag = 13;
                                    SelectItem = 0;
                                } else if (IDtrap[WorkData[5119] - 1] != 0)
                                {
                                    // Trapped: spend the key if needed, hold the item in
                                    // SelectItem and IAmendTemp, and defer placing it until after
                                    // the trap roll; ECount 1 keeps roaming paused.
                                    if (IDlock[WorkData[5119] - 1] != 0 && k != -1)
                                    {
                                        Inum[k] = -1;
                                        ISpace = (byte) k;
                                    }
                                    SelectItem = IDnum[WorkData[5119] - 1];
                                    IAmendTemp = IDAmend[WorkData[5119] - 1];
                                    IFlag[IDnum[WorkData[5119] - 1]] = 1;
                                    ECount = 1;
                                    if (IDtrap[WorkData[5119] - 1] == 1)
                                    {
                                        InfoFlag = 14;
                                        Enum = 29;
                                    } else if (IDtrap[WorkData[5119] - 1] == 2)
                                    {
                                        InfoFlag = 16;
                                        Enum = 30;
                                    }
                                } else if (IDlock[WorkData[5119] - 1] != 0 && k != -1)
                                {
                                    // The key's slot receives the chest's item.
                                    Inum[k] = -1;
                                    ISpace = (byte) k;

                                    SelectItem = IDnum[WorkData[5119] - 1];
                                    Inum[ISpace] = IDnum[WorkData[5119] - 1];
                                    IAmend[ISpace] = IDAmend[WorkData[5119] - 1];
                                    IAmendTemp = IDAmend[WorkData[5119] - 1];
                                    IFlag[IDnum[WorkData[5119] - 1]] = 1;
                                    IDnum[WorkData[5119] - 1] = -1;
                                    InfoFlag = 100;
                                } else
                                {
                                    // ISpace is valid here because a full inventory was already
                                    // routed to message 12.
                                    SelectItem = IDnum[WorkData[5119] - 1];
                                    Inum[ISpace] = IDnum[WorkData[5119] - 1];
                                    IAmend[ISpace] = IDAmend[WorkData[5119] - 1];
                                    IAmendTemp = IDAmend[WorkData[5119] - 1];
                                    IFlag[IDnum[WorkData[5119] - 1]] = 1;
                                    IDnum[WorkData[5119] - 1] = -1;
                                    InfoFlag = 100;
                                }
                                break;
                            case 4:
                                InfoFlag = 20;
                                SelectItem = 0;
                                break;
                            case 5:
                                GameState = 4;
                                tempsave = true;
                                pos4 = 50;
                                break;
                            case 6:
                                InfoFlag = 1;
                                pos4 = 0;
                                GameState = 2;
                                Fl = 0;
                                Hp = MHp;
                                Mp = MMp;
                                State = 0;
                                TEMHp = 0;
                                Pcnt = 0;
                                DataSave();
                                break;
                            default:
                                flag = 0;
                                GameState = 6;
                                DispCursor = 0;
                                SetMenu("确定", "返回");
                                break;
                        }
                    } else if ((KeyState & 0x20000) != 0 && EventFlag == 0 && WorkData[5119] != 6)
                    {
                        // Tile code 0 with this action bit reloads the image and moves to
                        // GameState 1 with the cursor at 1.
                        if (WorkData[5119] == 0)
                        {
                                    img[19] = null;
                                    System.gc();
                                    try {
                                        img[19] = Image.createImage("/t.png");
                                    } catch (Exception e) {

                                    }
                            DispCursor = 1;
                            InfoFlag = 0;
                            TitleCount = 941;
                            GameState = 1;
                            SetMenu("确定", "退出");
                        }
                        KeyState = 0;
                    }
                    else if (KeyState == 65536 || (KeyState & 32) != 0)
                    {
                        // Attack input: 65536 alone, or any combination holding bit 0x20;
                        // attempting an attack uses a turn.
                        flag = 1;

                        k = DXpos;
                        l = DYpos;

                        // One tile step in the facing direction.
                        switch (Dir)
                        {
                            case 0:
                                size1 = 0;
                                size2 = 1;
                                break;
                            case 1:
                                size1 = 0;
                                size2 = -1;
                                break;
                            case 2:
                                size1 = 1;
                                size2 = 0;
                                break;
                            case 3:
                                size1 = -1;
                                size2 = 0;
                                break;
                        }

                        //向いている方向へ進み、最初に当たる敵を探す
                        j = -1;
                        while ((DMapData[l][k] & 0x7F) != 0 && j == -1)
                        {
                            for (i = 0; i < 10; i++)
                            {
                                if (EDHp[i] > 0 && k >= EDXpos[i] && k <= EDXpos[i] + ESize[EDnum[i]] && l >= EDYpos[i] && l <= EDYpos[i] + ESize[EDnum[i]])
                                {
                                    j = i;
                                    break;
                                }
                            }
                            // Breaking out of the inner loop leaves i below 10, which ends the
                            // walk before k and l advance, so k and l are the struck tile.
                            if (i != 10)
                            {
                                break;
                            }
                            k += size1;
                            l += size2;
                        }

                        // The target must also lie inside the visible 9 by 9 window.
                        if (j != -1 && EDXpos[j] >= pos1 && EDYpos[j] >= pos2 && EDXpos[j] < pos1 + 9 && EDYpos[j] < pos2 + 9)
                        {
                            // Only one of k-DXpos and l-DYpos is nonzero, so the sum is the
                            // straight distance; 1 means adjacent.
                            m = Math.abs(k - DXpos + (l - DYpos));

                            //素手・近接武器は隣接時のみ、魔法と遠距離武器は距離を問わない
                            if (m <= 1 || Away != 100 || Away == 100 && EInum[0] != -1 && (IKind[EInum[0]] & 4) != 0)
                            {
                                Damage = 0;
                                if (Away == 100)
                                {
                                    if ((State & 2) != 0)
                                    {
                                        l = Atk * 75 / 100;
                                    } else
                                    {
                                        l = Atk;
                                    }

                                    // Start from attack minus defence, then for each element with
                                    // a nonzero attack percentage try l*AEAmend/100 -
                                    // def*EEAmend/100 and keep the larger. Example: Atk 40,
                                    // defence 10, AEAmend[2] 150 and EEAmend 50 give 30, then 60 -
                                    // 5 = 55.
                                    Damage = l - EDef[EDnum[j]];

                                    for (m = 0; m < 6; m++)
                                    {
                                        if (AEAmend[m] != 0)
                                        {
                                            if (Damage < l * (AEAmend[m]) / 100 - EDef[EDnum[j]] * (EEAmend[EDnum[j]][m]) / 100)
                                            {
                                                Damage = l * (AEAmend[m]) / 100 - EDef[EDnum[j]] * (EEAmend[EDnum[j]][m]) / 100;
                                            }
                                        }
                                    }
                                    // EEnum selects the hit effect: 21 for weapon hits, column 4
                                    // of the spell's IEAmend row for magic, and 0 when nothing
                                    // landed.
                                    EEnum = 21;
                                } else
                                {
                                    // Element 6 deals a flat 100 for 10 MP. Other spells need
                                    // MLv/2 rounded up in MP, deduct MLv/2 rounded down, and deal
                                    // MLv*5 (75 percent under State value 2) minus defence scaled
                                    // by the target's element percentage. Example: MLv 5 needs 3
                                    // MP, takes 2 and deals 25 minus defence.
                                    if (IEAmend[Away + 72][3] != 6)
                                    {
                                        if (Mp >= MLv[Away] / 2 + MLv[Away] % 2)
                                        {
                                            if ((State & 2) != 0)
                                            {
                                                l = MLv[Away] * 5 * 75 / 100;
                                            } else
                                            {
                                                l = MLv[Away] * 5;
                                            }
                                            Damage = l - EDef[EDnum[j]] * (EEAmend[EDnum[j]][IEAmend[Away + 72][3]]) / 100;
                                            Mp -= MLv[Away] / 2;
                                        } else
                                        {
                                            // Too little MP: no hit, no enemy turn, and message 26
                                            // is shown.
                                            flag = 0;
                                        }
                                    } else if (Mp >= 10)
                                    {
                                        Damage = 100;
                                        Mp -= 10;
                                    } else
                                    {
                                        flag = 0;
                                    }

                                    if (flag != 0)
                                    {
                                        EEnum = IEAmend[Away + 72][4];
                                    } else
                                    {
                                        EEnum = 0;
                                    }
                                }

                                if (flag != 0)
                                {
                                    // Every landed hit deals at least 1.
                                    if (Damage <= 0)
                                    {
                                        Damage = 1;
                                    }
                                    EDHp[j] -= Damage;
                                    if (EDHp[j] <= 0)
                                    {
                                        EDHp[j] = 0;
                                        if (Knum[EDnum[j]] < 1000)
                                        {
                                            Knum[EDnum[j]]++;
                                        }
                                        if (Lv < 999)
                                        {
                                            // Each kill gives five times the kind's EExp.
                                            Exp += EExp[EDnum[j]] * 5;
                                            if (Exp >= Lv * 100)
                                            {
                                                // size3 counts the levels gained; each costs (Lv +
                                                // size3) * 100. Example: Lv 3 with 750 pays 300 then
                                                // 400, giving size3 2 with 50 left. Reaching level
                                                // 999 zeroes the remainder.
                                                size3 = 0;
                                                while (Exp >= (Lv + size3) * 100)
                                                {
                                                    Exp -= (Lv + size3) * 100;
                                                    size3++;
                                                    if (Lv + size3 >= 999)
                                                    {
                                                        Exp = 0;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // ECount 3 runs the hit effect for three ticks through case
                                    // 110 before roaming resumes.
                                    ECount = 3;
                                    SelectItem = EDnum[j];
                                    TEHp = EDHp[j];
                                    TEMHp = EHp[EDnum[j]];
                                    InfoFlag = 110;
                                    EEpos = (short) j;
                                } else
                                {
                                    SelectItem = 0;
                                    InfoFlag = 26;
                                }
                            }
                        }
                    }
                }

                KeyState &= 0xF2A1;
            }
        } else
        {


            // Message branch: each case waits for confirm or counts an effect down, then moves
            // InfoFlag on or returns to 0.
            switch (InfoFlag)
            {
                case 1:
                    // The selected value becomes the attack mode Away.
                    Away = SelectItem;
                    SelectItem = -1;
                    SetDMenu(1);
                    InfoFlag = 0;
                    break;
                case 2:
                    // The spell runs a ten-tick effect: the first pass sets ECount to 10, later
                    // passes count down, and at zero the spell is applied.
                    Enum = 31;
                    if (ECount == 0)
                    {
                        ECount = 10;
                    } else
                    {
                        ECount--;
                        if (ECount == 0)
                        {
                            Enum = 0;
                            DispoUseMagic();
                            SetDMenu(1);
                        }
                    }
                    break;
                case 3:
                    DispoUseItem();
                    SetDMenu(1);
                    break;
                case 14:
                case 16:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        ECount = 0;
                        Enum = 0;
                        // Trap roll: failure sets the status bit for that trap and moves 14 to 15
                        // or 16 to 17; success goes to 18.
                        if (Skill[1] * 5 < Math.abs(rnd.nextInt() % 100))
                        {
                            if (InfoFlag == 14)
                            {
                                State |= 1;
                            } else if (InfoFlag == 16)
                            {
                                State |= 2;
                            }
                            InfoFlag++;
                        } else
                        {
                            InfoFlag = 18;
                        }
                        KeyState = 0;
                    }
                    break;
                case 15:
                case 17:
                case 18:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        // After any trap outcome, confirm stores the held item in the reserved
                        // slot and empties the chest.
                        InfoFlag = 100;
                        Inum[ISpace] = SelectItem;
                        IAmend[ISpace] = IAmendTemp;
                        IDnum[IDpos] = -1;
                        KeyState = 0;
                    }
                    break;
                case 20:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        // For the mechanism under the player, TDparam 1 restores HP and MP and
                        // anything else sets State value 1; TDparam is left unchanged, so the same
                        // result repeats on each use.
                        for (i = 0; i < 2; i++)
                        {
                            if (DXpos == TDXpos[i] && DYpos == TDYpos[i])
                            {
                                if (TDparam[i] == 1)
                                {
                                    Hp = MHp;
                                    Mp = MMp;
                                    InfoFlag = 21;
                                } else
                                {
                                    State |= 1;
                                    InfoFlag = 22;
                                }
                            }
                        }
                    }
                    KeyState = 0;
                    break;
                case 23:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        // Disarm roll on a kind 4 mechanism: failure moves to GameState 4, and
                        // success sets its kind to 0 so it no longer triggers.
                        if (Skill[1] * 5 < Math.abs(rnd.nextInt() % 100))
                        {
                            GameState = 4;
                            tempsave = true;
                            pos4 = 50;
                            InfoFlag = 24;
                        } else
                        {
                            TDnum[SelectItem] = 0;
                            InfoFlag = 25;
                        }
                    }
                    KeyState = 0;
                    break;
                case 26:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        SelectItem = -1;
                        InfoFlag = 0;
                        flag = 0;
                    }
                    KeyState = 0;
                    break;
                case 110:
                    // Counts the hit effect down once per tick. At zero it checks death first,
                    // then shows the level-up message if size3 is nonzero, otherwise returns to
                    // roaming; a dead target's slot gets EDXpos 0.
                    ECount--;
                    KeyState = 0;
                    if (ECount == 0)
                    {
                        EEnum = 0;
                        Enum = 0;
                        if (Hp <= 0)
                        {
                            SelectItem = -1;
                            InfoFlag = 0;
                            EventFlag = 1;
                        } else if (size3 != 0)
                        {
                            InfoFlag = 120;
                        } else
                        {
                            SelectItem = -1;
                            InfoFlag = 0;
                        }
                        if (EEpos != -1)
                        {
                            if (EDHp[EEpos] == 0)
                            {
                                EDXpos[EEpos] = 0;
                            }
                            EEpos = -1;
                        }
                    }
                    break;
                case 120:
                    // Two ticks: the first sets the soft keys, the next waits for confirm before
                    // DispoLevelUp.
                    SetMenu("", "");
                    InfoFlag = 121;
                    KeyState = 0;
                    break;
                case 121:
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        KeyState = 0;
                        SetMenu("", "确定");
                        DispoLevelUp(1);
                        InfoFlag = 0;
                    }
                    KeyState = 0;
                    break;
                default:
                    // Other messages close on confirm, and closing counts as a turn, so enemies
                    // move.
                    if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0)
                    {
                        if (InfoFlag == 100)
                        {
                            SetDMenu(1);
                        }
                        SelectItem = -1;
                        InfoFlag = 0;
                        flag = 1;
                    }
                    KeyState = 0;
                    break;
            }

            // Raises the death event for HP lost during a message once nothing is pending.
            if (Hp <= 0 && SelectItem == -1 && ECount == 0)
            {
                EventFlag = 1;
            }
        }

        if (flag != 0)
        {
            // Enemies take their turn only after a move, attack or dismissed message.
            DispoEnemyMove();
        }

        if (ECount == 3 && EEnum <= 28)
        {
        }
    }

	/*
	 * Runs the dungeon-side game logic on a full-screen canvas. It sets the soft-key menu for the tile
	 * the player stands on, moves up to ten dungeon enemies each turn and lets them hit the player,
	 * applies spells and items to HP, MP, status bits and temporary defence, and loads a dungeon's
	 * record and images in stages. All methods share mutable fields: the player's position and stats,
	 * parallel per-enemy arrays indexed 0..9, the map grid, and fixed slots of the WorkData buffer
	 * that carry values between calls. DDataLoad must be called repeatedly until pos4 reaches 50
	 * before enemy movement relies on the wander directions it seeds.
	 */
	// 游戏主画面类

    // ダンジョン内のメニュー表示を更新
    public void SetDMenu(int force) {
        // If no chest matches the player's tile, the loop leaves i at 3, which the tile check
        // below uses.
        i = 0;
        for (; i < 3; i++) {
            if (DXpos == IDXpos[i]) {
                if (DYpos == IDYpos[i]) {
                    if (IDnum[i] != -1) {
                        WorkData[5119] = (byte) (i + 1);
                        break;
                    }
                }
            }
        }
        // A special tile overrides any chest: type 6 gives code 4, type 2 gives 5, type 8 gives 6.
        if ((DMapData[DYpos][DXpos] & 0x7f) == 6) {
            WorkData[5119] = 4;
        } else if ((DMapData[DYpos][DXpos] & 0x7f) == 2) {
            WorkData[5119] = 5;
        } else if ((DMapData[DYpos][DXpos] & 0x7f) == 8) {
            WorkData[5119] = 6;
        } else {
            // A matched chest leaves i below 3, so its code 1..3 stays; otherwise the code is 0.
            if (i == 3) {
                WorkData[5119] = 0;
            }
        }
        // The menu is rebuilt only when the code changed or force is 1. Example: stepping from
        // plain floor (5118 = 0) onto chest 2 sets 5119 = 2, so the keys become "" and "打开".
        if (WorkData[5118] != WorkData[5119] || force == 1) {
            WorkData[5118] = WorkData[5119];
            switch (WorkData[5119]) {
            case 0: // 返回/状态
                SetMenu("返回", "状态");
                KeyState = 0;
                break;

            case 1:
            case 2:
            case 3: // 打开
                SetMenu("", "打开");
                KeyState = 0;
                break;

            case 4: // 饮用
                SetMenu("", "饮用");
                KeyState = 0;
                break;

            case 5: // 移动
                SetMenu("", "移动");
                KeyState = 0;
                break;

            case 6: // 退出
                SetMenu("退出", "");
                KeyState = 0;
                break;
            }
        }
    }
    


    /**
     * For each living enemy, scans the four straight lines for the player, attacks if in range,
     * then steps toward the player or along its wander direction, undoing moves into another enemy
     * or onto the player.
     */
    public void DispoEnemyMove() {
        i = 0;
        for (; i < 10; i++) {
            if (EDHp[i] <= 0) {
                continue;
            } // 已死
            // Bits 0x10, 0x20, 0x40 and 0x80 mark up, down, left and right as ruled out. Example:
            // enemy x 5 size 1 covers 5..6; player x 6 overlaps, so k gets 0xC0; rows don't
            // overlap, so |2 gives 0xC2, masked to 0xC0, leaving only up and down to scan. Overlap
            // on both axes gives 0xF0 and no scan.
            k = 0;
            if (DXpos >= EDXpos[i] && DXpos <= EDXpos[i] + ESize[EDnum[i]]) {
                k |= 0xC0;
            } else {
                k |= 1;
            }
            if (DYpos >= EDYpos[i] && DYpos <= EDYpos[i] + ESize[EDnum[i]]) {
                k |= 0x30;
            } else {
                k |= 2;
            }
            if (k == 3) {
                k = 0xF0;
            } else {
                k &= 0xF0;
            }

            // 索敵
            for (j = 0; k < 0xF0; j++) {
                if ((k & 0x10) == 0) {
                    if (DXpos >= EDXpos[i] && DXpos <= EDXpos[i] + ESize[EDnum[i]]
                            && EDYpos[i] - j == DYpos) {
                        k = 1;
                        break;
                    } else {
                        if ((DMapData[EDYpos[i] - j][EDXpos[i]] & 0x7f) == 0
                                || (DMapData[EDYpos[i] - j][EDXpos[i] + ESize[EDnum[i]]] & 0x7f) == 0) {
                            k |= 0x10;
                        }
                    }
                }
                if ((k & 0x20) == 0) {
                    if (DXpos >= EDXpos[i] && DXpos <= EDXpos[i] + ESize[EDnum[i]]
                            && EDYpos[i] + j == DYpos) {
                        k = 2;
                        break;
                    } else {
                        if ((DMapData[EDYpos[i] + j + ESize[EDnum[i]]][EDXpos[i]] & 0x7f) == 0
                         || (DMapData[EDYpos[i] + j + ESize[EDnum[i]]][EDXpos[i] + ESize[EDnum[i]]] & 0x7f) == 0) {
                            k |= 0x20;
                        }
                    }
                }
                if ((k & 0x40) == 0) {
                    if (DYpos >= EDYpos[i] && DYpos <= EDYpos[i] + ESize[EDnum[i]]
                            && EDXpos[i] - j == DXpos) {
                        k = 3;
                        break;
                    } else {
                        if ((DMapData[EDYpos[i]][EDXpos[i] - j] & 0x7f) == 0
                                || (DMapData[EDYpos[i] + ESize[EDnum[i]]][EDXpos[i] - j] & 0x7f) == 0) {
                            k |= 0x40;
                        }
                    }
                }
                if ((k & 0x80) == 0) {
                    if (DYpos >= EDYpos[i] && DYpos <= EDYpos[i] + ESize[EDnum[i]]
                            && EDXpos[i] + j == DXpos) {
                        k = 4;
                        break;
                    } else {
                        if ((DMapData[EDYpos[i]][EDXpos[i] + j + ESize[EDnum[i]]] & 0x7f) == 0
                                || (DMapData[EDYpos[i] + ESize[EDnum[i]]][EDXpos[i] + j + ESize[EDnum[i]]] & 0x7f) == 0) {
                            k |= 0x80;
                        }
                    }
                }
            }
            if (k >= 1 && k <= 4) { // ダメージ
                // l is the gap between the player and the enemy's square on the axis they don't
                // share. Example: enemy of size 1 at (4,6), player at (6,7) gives l = 1, an
                // adjacent hit; other distances need the EAway bit.
                l = Math.max(Math.max(EDXpos[i] - DXpos, DXpos - EDXpos[i] - ESize[EDnum[i]]),
                        Math.max(EDYpos[i] - DYpos, DYpos - EDYpos[i] - ESize[EDnum[i]]));
                // The enemy's top-left tile must also lie in the 9×9 view starting at pos1, pos2.
                if (
                    EDXpos[i] >= pos1 && EDYpos[i] >= pos2
                    && EDXpos[i] < pos1 + 9 && EDYpos[i] < pos2 + 9
                    && EDHp[i] > 0 && (l == 1 || (EAway[EDnum[i]] & 2) != 0)
                    ) {
                    Damage = 0;
                    // Starts from attack minus total defence; each of six kinds with a nonzero
                    // multiplier may raise it. Example: EAtk 40, Def 10, ADef 0 gives 30; a kind
                    // with EEAmend 150, DEAmend 20, ADEAmend 0 gives 60 − 2 = 58, which replaces
                    // it.
                    Damage = EAtk[EDnum[i]] - (Def + ADef);
                    for (m = 0; m < 6; m++) { // ６種類共通
                        if (
                            EEAmend[EDnum[i]][m] != 0 &&
                            Damage < (EAtk[EDnum[i]] * EEAmend[EDnum[i]][m] / 100 - Def * (DEAmend[m] + ADEAmend) / 100)
                            ) {
                            Damage = (EAtk[EDnum[i]] * EEAmend[EDnum[i]][m] / 100 - Def * (DEAmend[m] + ADEAmend) / 100);
                        }
                    }
                    // Every hit costs at least 1 HP.
                    if (Damage <= 0) {
                        Damage = 1;
                    }
                    Hp -= Damage;
                    if (Hp < 0) {
                        Hp = 0;
                    }
                    Enum = 21;
                    ECount = 3;
                    if (EEpos == -1) { // 攻撃した敵のステータスを表示
                        TEHp = EDHp[i];
                        TEMHp = EHp[EDnum[i]];
                        InfoFlag = 110;
                        SelectItem = EDnum[i];
                    }
                }
            }
            // Saved so the move can be rolled back below.
            WorkData[1] = EDXpos[i];
            WorkData[2] = EDYpos[i];
            // A player seen on a line (k 1..4) makes the enemy step that way; otherwise it follows
            // its wander direction, moving only if both leading edge tiles are not type 0.
            switch (k) {
            case 1: // 上に移動
                EDYpos[i]--;
                break;
            case 2: // 下に移動
                EDYpos[i]++;
                break;
            case 3: // 左に移動
                EDXpos[i]--;
                break;
            case 4: // 右に移動
                EDXpos[i]++;
                break;
            default:
                switch (WorkData[5108 + i]) {
                case 1: // 上に移動
                    if ((DMapData[EDYpos[i] - 1][EDXpos[i]] & 0x7f) != 0
                     && (DMapData[EDYpos[i] - 1][EDXpos[i] + ESize[EDnum[i]]] & 0x7f) != 0) {
                        EDYpos[i]--;
                    }
                    break;
                case 2: // 下に移動
                    if ((DMapData[EDYpos[i] + 1 + ESize[EDnum[i]]][EDXpos[i]] & 0x7f) != 0
                            && (DMapData[EDYpos[i] + 1 + ESize[EDnum[i]]][EDXpos[i] + ESize[EDnum[i]]] & 0x7f) != 0) {
                        EDYpos[i]++;
                    }
                    break;
                case 3: // 左に移動
                    if ((DMapData[EDYpos[i]][EDXpos[i] - 1] & 0x7f) != 0
                            && (DMapData[EDYpos[i] + ESize[EDnum[i]]][EDXpos[i] - 1] & 0x7f) != 0) {
                        EDXpos[i]--;
                    }
                    break;
                case 4: // 右に移動
                    if ((DMapData[EDYpos[i]][EDXpos[i] + 1 + ESize[EDnum[i]]] & 0x7f) != 0
                            && (DMapData[EDYpos[i] + ESize[EDnum[i]]][EDXpos[i] + 1 + ESize[EDnum[i]]] & 0x7f) != 0) {
                        EDXpos[i]++;
                    }
                    break;
                }
                break;
            }
            // The moved enemy's square is tested against each other living enemy's square.
            for (l = 0; l < 10; l++) {
                if (
                    i != l && EDHp[l] > 0
                    && EDXpos[i] + ESize[EDnum[i]] >= EDXpos[l]
                    && EDXpos[i] <= EDXpos[l] + ESize[EDnum[l]]
                    && EDYpos[i] + ESize[EDnum[i]] >= EDYpos[l]
                    && EDYpos[i] <= EDYpos[l] + ESize[EDnum[l]]
                    ) {
                    EDXpos[i] = WorkData[1];
                    EDYpos[i] = WorkData[2];
                }
            }
            // An enemy never ends its move on the player's tile.
            if (
                DXpos >= EDXpos[i] && DXpos <= EDXpos[i] + ESize[EDnum[i]] &&
                DYpos >= EDYpos[i] && DYpos <= EDYpos[i] + ESize[EDnum[i]]
                ) {
                EDXpos[i] = WorkData[1];
                EDYpos[i] = WorkData[2];
            }
            // k above 4 means wandering; if it didn't move, a new direction 1..4 is drawn, as the
            // abs of nextInt() % 4 is 0..3.
            if (k > 4 && EDXpos[i] == WorkData[1] && EDYpos[i] == WorkData[2]) { // 移动失败
                WorkData[5108 + i] = (byte) (Math.abs(rnd.nextInt() % 4) + 1);
            }
        }
    }

    void LoseMp(int level) {
        // Cost is half the spell level rounded down, at least 1: level 7 costs 3, level 1 costs 1;
        // Mp stops at 0.
        int cost = level / 2;
        if (cost == 0) {
            cost = 1;
        }
        Mp -= cost;
        if (Mp < 0) {
            Mp = 0;
        }
    }

    // 使用できるかどうか
    boolean CanUseMagic(int level) {
        // Uses the same cost as LoseMp, so a spell passes here only if LoseMp won't drive Mp below
        // 0. Example: Mp 2, level 7 costs 3, so false.
        int cost = level / 2;
        if (cost == 0) {
            cost = 1;
        }
        if (Mp - cost < 0) {
            return false;
        }
        return true;
    }


    // 魔法の使用
    public void DispoUseMagic() {
        // Only spells 6..10 act; a short MP check sets InfoFlag 100 and spends nothing.
        switch (SelectItem) {
            case 6:
                if (true == CanUseMagic(MLv[SelectItem])) {
                    // HP回復
                    Hp += MLv[SelectItem] * 10;
                    if (Hp > MHp) {
                        Hp = MHp;
                    }
                    LoseMp(MLv[SelectItem]);
                    InfoFlag = 4;
                }
                else {
                    InfoFlag = 100;
                }
                break;
            case 7:
                if (true == CanUseMagic(MLv[SelectItem])) {
                    // Succeeds with chance level×5 percent against a roll 0..99: level 4 wins on
                    // rolls 0..19. MP is spent only on success; failure just sets InfoFlag 19.
                    if (MLv[SelectItem] * 5 > Math.abs(rnd.nextInt() % 100)) {
                        State &= 0xFE;
                        InfoFlag = 6;
                        LoseMp(MLv[SelectItem]);
                    }
                    else {
                        InfoFlag = 19; // 効果無し
                    }
                }
                else {
                    InfoFlag = 100;
                }
                break;
            case 8:
                if (true == CanUseMagic(MLv[SelectItem])) {
                    if (MLv[SelectItem] * 5 > Math.abs(rnd.nextInt() % 100)) {
                        State &= 0xFD;
                        InfoFlag = 7;
                        LoseMp(MLv[SelectItem]);
                    }
                    else {
                        InfoFlag = 19; // 効果無し
                    }
                }
                else {
                    InfoFlag = 100;
                }
                break;
            case 9:
                if (true == CanUseMagic(MLv[SelectItem])) {
                    // Base kind-0 resistance is DEAmend[0] minus bonuses from equipped slots 1..3;
                    // the bonus is level×5 percent of it, plus 1 when the product isn't a multiple
                    // of 10. Example: j 17, level 3: 255/100 = 2, 255 % 10 = 5, so ADEAmend = 3.
                    j = DEAmend[0];
                    for (i = 1; i < 4; i++) {
                        if (EInum[i] != -1) {
                            j -= IEAmend[EInum[i]][0];
                        }
                    }
                    ADEAmend = (short) (j * (MLv[SelectItem] * 5) / 100);
                    if (j * (MLv[SelectItem] * 5) % 10 != 0) {
                        ADEAmend++;
                    }
                    LoseMp(MLv[SelectItem]);
                    InfoFlag = 10;
                }
                else {
                    InfoFlag = 100;
                }
                break;
            case 10:
                if (true == CanUseMagic(MLv[SelectItem])) {
                    // Same rule for defence: Def minus equipped IPow values gives the base for
                    // ADef.
                    j = Def;
                    for (i = 1; i < 4; i++) {
                        if (EInum[i] != -1) {
                            j -= IPow[EInum[i]];
                        }
                    }
                    ADef = (short) (j * (MLv[SelectItem] * 5) / 100);
                    if (j * (MLv[SelectItem] * 5) % 10 != 0) {
                        ADef++;
                    }
                    LoseMp(MLv[SelectItem]);
                    InfoFlag = 11;
                }
                else {
                    InfoFlag = 100;
                }
                break;
        }
    }


    // アイテムの使用
    public void DispoUseItem() {
        // i collects a percentage through fall-through: 66 adds 50 then 65 adds 50, giving 100; 65
        // alone gives 50. Example: MHp 120 with item 65 adds 60 HP.
        i = 0;
        switch (Inum[SelectItem]) {
        case 66: // HP全回復
            i += 50;
        case 65: // HP半回復
            i += 50;
            Hp += MHp * i / 100;
            if (Hp > MHp) {
                Hp = MHp;
            }
            InfoFlag = 4;
            Inum[SelectItem] = -1;
            break;
        case 68: // MP全回復
            i += 50;
        case 67: // MP半回復
            i += 50;
            Mp += MMp * i / 100;
            if (Mp > MMp) {
                Mp = MMp;
            }
            InfoFlag = 5;
            Inum[SelectItem] = -1;
            break;
        case 69: // 状態異常解除
            State &= 0xFE;
            InfoFlag = 6;
            Inum[SelectItem] = -1;
            break;
        case 70: // 状態異常解除
            State &= 0xFD;
            InfoFlag = 7;
            Inum[SelectItem] = -1;
            break;
        case 72:
        case 73:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
        case 83: // 魔法レベルを上げる
            // Items 72..83 raise spell MLv[item − 72], capped by Skill[2 + IEAmend[item][1]].
            // Below the cap the level rises (not past 99) and the item is used up; at the cap
            // InfoFlag 9 and the item stays. Example: item 75 raises MLv[3].
            i = 2 + IEAmend[Inum[SelectItem]][1];
            if (MLv[Inum[SelectItem] - 72] < Skill[i]) {
                if (MLv[Inum[SelectItem] - 72] < 99) {
                    MLv[Inum[SelectItem] - 72]++;
                }
                InfoFlag = 8;
                Inum[SelectItem] = -1;
            }
            else {
                InfoFlag = 9;
            }
            break;
        default:
            break;
        }
    }

    // ダンジョンデータの読み込み
    public void DDataLoad() { // ロード中
        // The dungeon's 79-byte record starts at 901 + DTotal*2 + DNum*79: byte 18 max floor, 21
        // trap flag, 22..41 drops, 42..71 ten 3-byte enemy entries, 72..77 chip numbers, 78 event
        // flag.
        if (pos4 == 0) {
            FileLoad(2);
            for (i = 0; i < 20; i++) {
                DIDnum[i] = WorkData[901 + DTotal * 2 + DNum * 79 + 22 + i]; // ドロップアイテム
            }
            for (size1 = 0; size1 < 10; size1++) {
                DEDnum[size1] = WorkData[901 + DTotal * 2 + DNum * 79 + 42 + size1 * 3]; // 敵の番号
                // Big-endian 16-bit value; & 0xFF stops sign extension: bytes 0x01, 0x2C give 300.
                DEDfloor[size1] = (short) (((WorkData[901 + DTotal * 2 + DNum * 79 + 42 + size1 * 3 + 1] & 0xFF) << 8)
                            + (WorkData[901 + DTotal * 2 + DNum * 79 + 42 + size1 * 3 + 2] & 0xFF));
            }
            for (i = 0; i < 6; i++) {
                DTipNum[i] = WorkData[901 + DTotal * 2 + DNum * 79 + 72 + i];
            }
            DTipNum[6] = 95;
            DTipNum[7] = 62;
            DTipNum[8] = 96;
            DMaxFloor = WorkData[901 + DTotal * 2 + DNum * 79 + 18];
            TrapFlag = WorkData[901 + DTotal * 2 + DNum * 79 + 21];
            DEventFlag = WorkData[901 + DTotal * 2 + DNum * 79 + 78];

            FileLoad(6);
            System.gc();
            pos4 = 5;
        }
        else if (pos4 < 50) {
            // One image per call spreads the load over many calls; the first argument runs 40..52,
            // the second 19..31.
            if (pos4 < 5 + 13) { // ダンジョンＴＩＰ画像
                CreateImagePNG(40 + pos4 - 5, 13 + 6 + pos4 - 5);
                pos4++;
            }
            else if (pos4 < 23 + 5) { // 敵画像
                if (DEDfloor[pos4 - 18] != 0) {
                    CreateImagePNG(ESpnum[DEDnum[pos4 - 18]], 32 + pos4 - 18);
                }
                pos4++;
            }
            else if (pos4 < 37) { // マップチップ画像
                CreateImagePNG(DTipNum[pos4 - 28], 42 + pos4 - 28);
                pos4++;
            }
            else {
                pos4 = 50;
            }
        }
        // Also reached in the same call that sets pos4 to 50, and on every later call, each time
        // reloading file 2 and redrawing all ten wander directions.
        if (pos4 == 50) { // これ以上ロードしない
            FileLoad(2);
            

            for (size1 = 0; size1 < 10; size1++) {
                WorkData[5108 + size1] = (byte) (Math.abs(rnd.nextInt() % 4) + 1);  // 敵の移動方向を初期化
            }
            return;
        }
    }

    // ランダムで決めるアイテムの系数
    public byte DecItemAmend() {
        // Roll 0..99 maps as 0 → −3, 1 → −2, 2 → −1, 3..96 → 0, 97 → 1, 98 → 2, 99 → 3; the value
        // always fits a byte.
        byte roll;
        roll = (byte) Math.abs(rnd.nextInt() % 100);
        if (roll < 1) { // 1%
            return -3;
        }
        else {
            if (roll < 2) { // 1%
                return -2;
            }
            else {
                if (roll < 3) { // 1%
                    return -1;
                }
                else {
                    if (roll < 97) { // 94%
                        return 0;
                    }
                    else {
                        if (roll < 98) { // 1%
                            return 1;
                        }
                        else {
                            if (roll < 99) { // 1%
                                return 2;
                            }
                            else { // 1%
                                return 3;
                            }
                        }
                    }
                }
            }
        }
    }

	/*
	 * Builds each dungeon floor and runs the overworld field step. Both methods are per-call state
	 * handlers that read and write one large set of shared fields. DispoMakeDungeon waits until pos4
	 * reaches 50, then fills DMapData with a 27x27 maze or the fixed final room and places the stairs,
	 * door, traps, player, items and enemies. It then copies the result into EAMapData and tempautomap
	 * and switches GameState to 3. DispoField either advances a staged load counted by pos4, or
	 * handles skill events, movement on the WorkData field grid, entrance detection and the enter and
	 * back keys. The counters i, j, k and l are fields, so later branches of a method read values left
	 * by its earlier loops.
	 */
////////////////////////////////////////////////////////ダンジョン作成////////////////////////////////////////////////////////
    public void DispoMakeDungeon () {
        // Generation runs only once pos4 has reached 50. Below that, the else branch keeps loading
        // instead.
        if ( pos4 >= 50 ) {
            Fl++ ;
            ADef = ADEAmend = 0 ;
            Pcnt = 0 ;
            EEpos = -1 ;
            if ( Fl != DMaxFloor ) {
//ダンジョンマップデーターを消去する
                for ( i = 0 ; i < 27 ; i++ ) {
                    for ( j = 0 ; j < 27 ; j++ ) {
//端っこは０を代入
                        if ( i == 0 || i == 26 || j == 0 || j == 26 ) {
                            DMapData [i][j] = 0 ;
                            continue ;
                        }
//柱は０　それ以外は１を代入
                        if ( i % 2 == 0 && j % 2 == 0 ) {
                            DMapData [i][j] = 0 ;
                            continue ;
                        }

                        DMapData [i][j] = 1 ;
                    }
                }
//マップをランダムに作る
                for ( i = 2 ; i < 25 ; i += 2 ) {
                    for ( j = 2 ; j < 25 ; j += 2 ) {
                        k = 0 ;
                        l = 0 ;
                        m = Math.abs ( rnd.nextInt () % 4 ) ;
                        switch ( m ) {
                        case 0:
                            k = 1 ;
                            break ;
                        case 1:
                            if ( j == 2 ) l = -1 ;
                            break ;
                        case 2:
                            l = 1 ;
                            break ;
                        case 3:
                            k = -1 ;
                            break ;
                        }
                        if ( DMapData [i + k][j + l] != 0 ) DMapData [i + k][j + l] = 0 ;
                    }
                }
//階段の位置を決める
                do {
                    // Rows and columns come out in 1..26. Row and column 26 are border 0, so the
                    // retry loop only accepts open interior cells.
                    i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                    j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                } while ( DMapData [i][j] != 1 ) ;
                DMapData [i][j] = 2 ;
//扉の位置を確定する
                if ( ( Fl - 1 ) % ( DNum + 1 ) == 0 ) {
                    do {
                        i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                        j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                    } while ( DMapData [i][j] != 1 ) ;
                    DMapData [i][j] = 8 ;
                }
//罠をおいてみる
                if ( TrapFlag != 0 ) {
                    for ( k = 0 ; k < 2 ; k++ ) {
                        // Each of the two trap slots is filled with about an Fl-in-100 chance, so
                        // deeper floors get more traps. An unfilled slot gets TDnum 0.
                        if ( Fl > Math.abs ( rnd.nextInt () % 100 ) ) {
                            do {
                                i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                                j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                            } while ( DMapData [i][j] != 1 ) ;
                            TDXpos [k] = ( byte ) j ;
                            TDYpos [k] = ( byte ) i ;
                            do {
                                // Retries until the picked bit is one that is enabled in TrapFlag.
                                l = 1 << ( rnd.nextInt () % 3 ) ;
                            } while ( ( l & TrapFlag ) == 0 ) ;
                            TDnum [k] = ( byte ) l ;
                            switch ( l ) {
                            case 1:
                                TDparam [k] = ( byte ) ( Math.abs ( rnd.nextInt () % 2 ) + 1 ) ;
                                DMapData [i][j] = 6 ;
                                break ;
                            case 2:
                                DMapData [i][j] = 7 ;
                                TDparam [k] = 0 ;
                                break ;
                            case 4:
                                TDparam [k] = 0 ;
                                // Type-4 traps get no tile of their own. The -1 only reserves the
                                // cell from the item and enemy searches below and is turned back
                                // into 1 at the end.
                                DMapData [i][j] = -1 ;
                                break ;
                            }
                        } else TDnum [k] = 0 ;
                    }
                } else TDnum [0] = TDnum [1] = 0 ;
//プレイヤーの位置を決める
                do {
                    i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                    j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                } while ( DMapData [i][j] != 1 ) ;
                DXpos = ( byte ) j ;
                DYpos = ( byte ) i ;
//アイテムの位置を決める
                l = 0 ;
                for ( k = 0 ; k < 3 ; k++ ) {
                    do {
                        i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                        j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                    } while ( DMapData [i][j] != 1 ) ;
                    // The -1 reserves this cell so later items and enemies cannot be placed on it.
                    DMapData [i][j] = -1 ;
                    IDXpos [k] = ( byte ) j ;
                    IDYpos [k] = ( byte ) i ;
                    IDnum [k] = -1 ;
                    IDlock [k] = IDtrap [k] = IDAmend [k] = 0 ;
                    if ( k == 0 ) {
                        // The first item scans DIDnum[0..18] and accepts a nonzero entry with
                        // IARate percent chance, repeating full passes until one is taken. At
                        // least one listed rate must be positive. Rarer items are more often
                        // locked and trapped: rate 30 gives a 70% chance of each.
                        while ( IDnum [k] == -1 ) for ( l = 0 ; l < 19 ; l++ ) {
                            if ( DIDnum [l] != 0 && IARate [DIDnum [l]] > Math.abs ( rnd.nextInt () % 100 ) ) {
                                IDnum [k] = DIDnum [l] ;
                                if ( 100 - IARate [DIDnum [l]] > Math.abs ( rnd.nextInt () % 100 ) ) IDlock [k] = 1 ;
                                if ( 100 - IARate [DIDnum [l]] > Math.abs ( rnd.nextInt () % 100 ) ) IDtrap [k] = ( byte ) ( 1 + Math.abs ( rnd.nextInt () % 2 ) ) ;
                                if ( IDnum [k] < 65 ) IDAmend [k] = DecItemAmend () ;
                                break ;
                            }
                        }
                    } else {
                        // The other two items draw from numbers 65..71, each accepted with its
                        // IARate percent chance.
                        do {
                            l = Math.abs ( rnd.nextInt () % 7 ) + 65 ;
                        } while ( IARate [l] <= Math.abs ( rnd.nextInt () % 100 ) ) ;
                        IDnum [k] = ( byte ) l ;
                    }
                }
//敵の位置を決める
                for ( k = 0 ; k < 10 ; k++ ) {
                    do {
                        i = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
                        j = Math.abs ( rnd.nextInt () % 26 ) + 1 ;
//すでに同じところにほかの敵がいないかをチェックする
                        if ( DMapData [i][j] == 1 && DYpos != i && DXpos != j ) {
                            for ( l = 0 ; l < k ; l++ ) if ( j == EDXpos [l] && i == EDYpos [l] ) break ;
                            if ( l == k ) {
                                EDXpos [k] = ( byte ) j ;
                                EDYpos [k] = ( byte ) i ;
                                break ;
                            }
                        }
                    } while ( true ) ;
//階層に合った敵をランダムで決める
                    do {
                        l = Math.abs ( rnd.nextInt () % 10 ) ;
                    } while ( DEDfloor [l] == 0 || Fl < ( DEDfloor [l] / 100 ) || Fl > ( DEDfloor [l] % 100 ) ) ;
                    EDnum [k] = DEDnum [l] ;
                    EDSPnum [k] = ( byte ) l ;
                    EDHp [k] = EHp [EDnum [k]] ;
//敵ごとの乱数値(0～3)を保存する
                    WorkData [5108 + k] = ( byte ) Math.abs ( rnd.nextInt () % 4 ) ;
                }
//仮に置いた-1を１に戻す
                for ( i = 0 ; i < 27 ; i++ ) {
                    for ( j = 0 ; j < 27 ; j++ ) {
                        if ( DMapData [i][j] == -1 ) DMapData [i][j] = 1 ;
                    }
                }
//EAMapDataにマップをコピーする
                EAMapData = new byte[DMapData.length][DMapData[0].length] ;
                for ( int row = 0 ; row < DMapData.length ; row++ ) for ( int col = 0 ; col < DMapData [row].length ; col++ ) EAMapData [row][col] = DMapData [row][col] ;
            } else {
//最終階　ダンジョンマップデーターを消去する
                TDnum [0] = TDnum [1] = 0 ;
                for ( i = 0 ; i < 27 ; i++ ) {
                    for ( j = 0 ; j < 27 ; j++ ) {
//範囲外は０を代入
                        if ( i == 0 || i >= 8 || j == 0 || j >= 8 ) {
                            DMapData [i][j] = 0 ;
                            continue ;
                        }
                        DMapData [i][j] = 1 ;
                    }
                }

                // Places the door tile at row 7, column 7, the room's far corner.
                DMapData [7][7] = 8 ;

                // Clears all ten enemy slots and all three item slots. Only the pattern chosen
                // below refills some of them.
                for ( i = 0 ; i < 10 ; i++ ) EDHp [i] = EDXpos [i] = EDYpos [i] = 0 ;

                for ( i = 0 ; i < 3 ; i++ ) {
                    IDXpos [i] = 0 ;
                    IDnum [i] = -1 ;
                }

// パターン１
                if ( DEventFlag != 0 && ( ProgFlag & ( 1 << ( 5 + DEventFlag ) ) ) != 0 && ( ProgFlag & ( 1 << ( 9 + DEventFlag ) ) ) == 0 ) {
                    EDXpos [1] = 4 ;
                    EDYpos [1] = 2 ;
                    EDnum [1] = DEDnum [8] ;
                    EDSPnum [1] = 8 ;
                    EDHp [1] = EHp [EDnum [1]] ;
// パターン２
                } else if ( DEDfloor [9] != 0 && ! ( ( ( ProgFlag & ( 1 << DNum - 1 ) ) != 0 || DNum >= 7 ) && ( ( ProgFlag & ( 1 << 14 ) ) != 0 || DNum != 7 ) ) ) {
                    EDXpos [0] = 4 ;
                    EDYpos [0] = 1 ;
                    EDnum [0] = DEDnum [9] ;
                    EDSPnum [0] = 9 ;
                    EDHp [0] = EHp [EDnum [0]] ;
                } else {
//アイテム
                    l = 0 ;
//アイテムの位置と種類を決める
                    for ( k = 0 ; k < 3 ; k++ ) {
                        IDXpos [k] = ( byte ) ( k + 3 ) ;
                        IDYpos [k] = 2 ;
                        IDlock [k] = IDtrap [k] = 0 ;
                        IDnum [k] = -1 ;
                        IDAmend [k] = 0 ;
                        // l carries over between the three items, so each scan resumes after the
                        // entry the previous item took. It wraps from 19 back to 0 until an entry
                        // is accepted. If entry 19 was taken, l is 20 and the remaining slots stay
                        // at -1.
                        while ( l < 20 ) {
                            if ( DIDnum [l] != 0 && IARate [DIDnum [l]] > Math.abs ( rnd.nextInt () % 100 ) ) {
                                IDnum [k] = DIDnum [l] ;
                                if ( IDnum [k] < 65 ) IDAmend [k] = DecItemAmend () ;
                                l++ ;
                                break ;
                            } else if ( l == 19 ) l = -1 ;
                            l++ ;
                        }
                    }
                }

                // The player starts at column 4, row 7 of the room.
                DXpos = 4 ;
                DYpos = 7 ;
//EAMapDataにマップをコピーする
                EAMapData = new byte[DMapData.length][DMapData[0].length] ;
                for ( int row = 0 ; row < DMapData.length ; row++ ) for ( int col = 0 ; col < DMapData [row].length ; col++ ) EAMapData [row][col] = DMapData [row][col] ;

            }

            // Both branches end here, so tempautomap always gets a copy of the finished map.
            for ( i = 0 ; i < 27 ; i++ ) for ( j = 0 ; j < 27 ; j++ ) tempautomap [i][j] = DMapData [i][j] ;

            GameState = 3 ;
            SetDMenu ( 1 ) ;
            KeyState = 0 ;
        } else {
            // Before generation, only floor 0 calls DDataLoad; loadCount counts those calls.
            if ( Fl == 0 ) {
                loadCount++ ;
                DDataLoad () ;
            }
        }
    }
////////////////////////////////////////////////////////フィールド////////////////////////////////////////////////////////
    private void DispoField () {
        // A nonzero InfoFlag runs a staged load, one step per call, with pos4 as the step counter.
        // Step 0 loads file 6, steps 1..33 create one image each, steps 34..49 load file 2 and set
        // the menu, and step 50 ends loading.
        if ( InfoFlag != 0 ) {
            if ( pos4 == 0 ) {
                System.gc() ;
                FileLoad ( 6 ) ;
                pos4 = 1 ;
            } else if ( pos4 < 34 ) {
                // The arguments follow pos4, so step 1 passes (63, 19) and step 33 passes (95,
                // 51).
                CreateImagePNG ( pos4 + 62, pos4 + 18 ) ;
                pos4++ ;
            } else if ( pos4 < 50 ) {
                FileLoad ( 2 ) ;
                for ( i = 0 ; i < DTotal ; i++ ) {
                    // An entrance counts only if all its FDDispFlag bits are set in ProgFlag or it
                    // has none. After the loop, i equals DTotal when the player stands on no
                    // entrance.
                    if ( FXpos == FDXpos [i] && FYpos == FDYpos [i] && (( ( FDDispFlag [i] & ProgFlag ) == FDDispFlag [i]) || ( FDDispFlag [i] == 0 ) ) ) {
                        SetMenu ( "", "进入" ) ;
                        break ;
                    }
                }
                if ( i == DTotal ) SetMenu ( "返回", "状态" ) ;
                System.gc() ;
                pos4 = 50 ;
            } else {
                pos4 = 0 ;
                InfoFlag = 0 ;
                KeyState = 0 ;
                // Resets WorkData[1..30].
                for ( i = 0 ; i < 3 * 10 ; i++ ) WorkData [i + 1] = 0 ;
            }
        } else {
//スキルに応じたイベント判定
            if ( ( ProgFlag & 63 ) != 63 || ( ProgFlag & ( 1 << ( 15 ) ) ) != 0 ) {
                for ( i = 0 ; i < 4 ; i++ ) {
                    if ( Skill [i] >= 15 && ( ProgFlag & ( 1 << ( 6 + i ) ) ) == 0 ) {
                        EventFlag = ( byte ) ( 10 + i ) ;
                        ProgFlag |= 1 << ( 6 + i ) ;
                        break ;
                    }
                }
            } else {
                ProgFlag |= 1 << 15 ;
                EventFlag = 20 ;
                i = 20 ;
            }
            // i is 4 only when no event fired; only then does normal field control run.
            if ( i == 4 ) {
//移動判定
//上移動
                if ( ( ( KeyState & 0x1000 ) != 0 ) && ( WorkData [( FXpos ) + 1 + ( FYpos - 1 ) * 30] > 3 ) && FYpos > 1 ) {
                    FYpos-- ;
                    Dir = 1 ;
                    KeyState &= ~ 57985 ;
// 下移動
                } else if ( ( ( KeyState & 0x8000 ) != 0 ) && ( WorkData [( FXpos ) + 1 + ( FYpos + 1 ) * 30] > 3 ) ) {
                    FYpos++ ;
                    Dir = 0 ;
                    KeyState &= ~ 29344 ;
// 左移動
                } else if ( ( ( KeyState & 0x2000 ) != 0 ) && ( WorkData [( FXpos - 1 ) + 1 + FYpos * 30] > 3 ) ) {
                    FXpos-- ;
                    Dir = 3 ;
                    KeyState &= ~ 53793 ;
// 右移動
                } else if ( ( ( KeyState & 0x4000 ) != 0 ) && ( WorkData [( FXpos + 1 ) + 1 + FYpos * 30] > 3 ) ) {
                    FXpos++ ;
                    Dir = 2 ;
                    KeyState &= ~ 45217 ;
                }

//ダンジョン判定
                for ( i = 0 ; i < DTotal ; i++ ) if ( FXpos == FDXpos [i] && FYpos == FDYpos [i] && (( ( FDDispFlag [i] & ProgFlag ) == FDDispFlag [i]) || ( FDDispFlag [i] == 0 ) ) ) {
                        if ( DNum == -1 ) {
                            DNum = ( byte ) i ;
                            SetMenu ( "", "进入" ) ;
                            KeyState = 0 ;
                        }
                        break ;
                    }
//何もないとき
                if ( i == DTotal && DNum != -1 ) {
                    DNum = -1 ;
                    SetMenu ( "返回", "状态" ) ;
                    KeyState = 0 ;
                }
//ダンジョンに入る
                if ( ( KeyState & 0x40000 ) != 0 ) {
//ダンジョンが無ければ質問メニューを出す
                    if ( DNum == -1 ) {
                        GameState = 6 ;
                        DispCursor = 0 ;
                        SetMenu ( "确定", "返回" ) ;
                    } else {
                        GameState = 4 ;
                        tempsave = true ;
                        pos4 = 0 ;
                        SetMenu ( "", "" ) ;
                    }
                    KeyState = 0 ;
                }
//GameState１の画面へ戻る
                if ( ( KeyState & 0x20000 ) != 0 ) {
                    if ( DNum == -1 ) {
                        // The slot is nulled and gc is run before reloading, so the old image can
                        // be freed first. A failed load is ignored and leaves the slot null.
                        img [19] = null ;
                        System.gc() ;
                         try {  img [19] = Image.createImage ( "/t.png" ) ;} catch ( Exception et ) {}


                        DispCursor = 1 ;
                        InfoFlag = 0 ;
                        TitleCount = 941 ;
                        GameState = 1 ;
                        SetMenu ( "确定", "退出" ) ;
                    }
                    // KeyState is cleared even when standing on an entrance blocks the return.
                    KeyState = 0 ;
                }
// イベント処理
            } else {
                // Cases 2 and 3 share values, and case 20 sets EventFlag 20 again. GameStateBack
                // is set to 2 before DispoEvent(1) is called.
                switch ( i ) {
                case 0:
                    Enum = 12 ;
                    ECount = 4 ;
                    break ;
                case 1:
                    Enum = 10 ;
                    ECount = 2 ;
                    break ;
                case 2:
                case 3:
                    Enum = 9 ;
                    ECount = 1 ;
                    break ;
                case 20:
                    Enum = 31 ;
                    ECount = 23 ;
                    EventFlag = 20 ;
                    break ;
                }
                GameStateBack = 2 ;
                DispoEvent ( 1 ) ;
            }
        }
    }

	/*
	 * A full-screen canvas that runs the game's title menu, staged loading and on-screen status
	 * display as small state machines. They are driven by GameState and the InfoFlag sub-state.
	 * keyPressed and keyReleased set and clear bits in KeyState, and the Dispo methods read those bits
	 * and reset KeyState once they act on a key. DispoInit does one loading stage per call: it parses
	 * WorkData into parallel per-record arrays and raises pos4, which paintNowLoading draws as a bar
	 * up to 50 pixels wide. The counters i and j are shared fields, so a paint method that reuses them
	 * changes the state another method relies on.
	 */

	/**
	 * Title menu with a cursor over entries 1 to 4, plus sub-states 1 to 5 in InfoFlag for
	 * loading, confirming and starting a game.
	 */
	private void DispoTitle() {

		// GameInit runs on every call while the menu is shown, not only once.
		if (InfoFlag == 0) {
			GameInit();
			// fire, key 5 or left soft key confirms the selected entry
			if ((KeyState & 0x10000) != 0 || (KeyState & 0x20) != 0
					|| (KeyState & 0x20000) != 0) {

				// Entry 1 opens confirmation sub-state 5 when DataLoad returns 0; otherwise it
				// goes straight to sub-state 2.
				if (DispCursor == 1) {
					if (DataLoad() == 0) {

						TitleCount = 942;
						SetMenu("确定", "返回");
						InfoFlag = 5;

					} else {
						pos4 = 0;
						InfoFlag = 2;
						SetMenu("", "");
					}

				} else if (DispCursor == 2) {
					InfoFlag = 1;
					SetMenu("", "");

				} else if (DispCursor == 3) {
					j = 0;
					pos1 = 0;
					GameState = 16;
					SetMenu("返回", "下页");
				} else if (DispCursor == 4) {

					Display.getDisplay(midlet).setCurrent(new About(midlet));

				}

			} else if ((KeyState & 0x1000) != 0) {
				// The cursor wraps both ways: up from 1 goes to 4, and down from 4 goes to 1.
				if (DispCursor > 1)
					DispCursor--;
				else
					DispCursor = 4;

			} else if ((KeyState & 0x8000) != 0) {
				if (DispCursor < 4)
					DispCursor++;
				else
					DispCursor = 1;

			} else if ((KeyState & 0x40000) != 0) {
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
			}
			// Clearing every bit here makes one press act once, even while the key is still held.
			KeyState = 0;
		} else if (InfoFlag == 1) {
			if (DataLoad() == 0) {

				TEHp = 0;
				TEMHp = 0;
				if (Fl != 0) {
					InfoFlag = 3;
					pos4 = 0;
					SetDMenu(1);
				} else
					InfoFlag = 2;

				for (i = 0; i < 9; i++) {
					for (j = 0; j < 9; j++) {

					}
				}
			} else
				InfoFlag = 2;
		} else if (InfoFlag == 2) {
			InfoFlag = 1;
			GameState = 2;
			SelectItem = -1;
			ECount = 0;
			pos4 = 0;
		} else if (InfoFlag == 3) {
			// Calls DDataLoad on each pass until pos4 reaches 50. It then copies DMapData cell by
			// cell into a new EAMapData, so later writes to one grid leave the other unchanged.
			if (pos4 >= 50) {
				// Every row is sized from DMapData[0], so the grid must be rectangular and have at
				// least one row.
				EAMapData = new byte[DMapData.length][DMapData[0].length];
				for (int row = 0; row < DMapData.length; row++) {
					for (int col = 0; col < DMapData[row].length; col++) {

						EAMapData[row][col] = DMapData[row][col];
					}
				}

				InfoFlag = 0;
				SelectItem = -1;
				ECount = 0;
				GameState = 3;
				EEpos = -1;
			} else
				DDataLoad();
		} else if (InfoFlag == 4) {
			// If TitleCount is above 939, for example 941 set just above, the next call returns to the
			// menu.
			if ((KeyState & 0x40000) != 0) {
				InfoFlag = 0;
				TitleCount = 941;
				SetMenu("确定", "退出");
				KeyState = 0;
			}
			if (TitleCount > 939) {
				InfoFlag = 0;
				SetMenu("确定", "退出");
				KeyState = 0;
			}
		} else if (InfoFlag == 5) {
			// The right soft key goes back to the menu with entry 2 selected. The left soft key
			// reinitialises the game and starts through sub-state 2.
			if ((KeyState & 0x40000) != 0) {
				InfoFlag = 0;
				TitleCount = 941;
				DispCursor = 2;
				SetMenu("确定", "退出");
				KeyState = 0;
			}
			if ((KeyState & 0x20000) != 0) {
				GameInit();
				pos4 = 0;
				InfoFlag = 2;
				KeyState = 0;
			}
		}
	}

	/**
	 * Loading sequence with stages 0 to 6, taken from i. Each call runs one stage and raises pos4,
	 * so progress can be drawn between calls.
	 */
	private void DispoInit() {
		if (InfoFlag == 0) {
			// Stages 2 to 4 load data numbered i; size1 is reset to -1 first.
			if (i < 5 && i > 1) {
				size1 = -1;
				j = FileLoad(i);
			}

			if (i == 0) {
				pos4 = 0;
				i++;
			} else if (i == 1) {
				pos4 = 2;
				i++;
			} else {
				pos4 = 5;
				// FileRead is checked only in stage 2, and only while size1 is still -1.
				if ((size1 == -1) && (i < 3)) {

					if (FileRead() != 0) {

						// InfoFlag 101 stops further stages. The else branch at the end then waits
						// for the right soft key and exits.
						InfoFlag = 101;
						SetMenu("", "确定");
					}
				}
				if (InfoFlag == 0) {
					switch (i) {
						case 2:
							// Stage 2 layout: the count is in byte 0, coordinate byte pairs start
							// at offset 901, and DTotal records of 79 bytes follow them. For
							// DTotal 3, the pairs fill 901 to 906 and record 0 starts at 907, so
							// its flag is at 926 and its level at 927. A negative count byte would
							// make the array sizes negative.
							DMapData = new byte[27][27];
							// DataSave writes EAMapData even before the first dungeon.
							EAMapData = new byte[27][27];
							DTotal = WorkData[0];
							FDXpos = new byte[DTotal];
							FDYpos = new byte[DTotal];
							FDDispFlag = new byte[DTotal];
							DLv = new byte[DTotal];

							pos1 = 901;
							for (j = 0; j < DTotal; j++) {
								FDXpos[j] = WorkData[pos1];
								FDYpos[j] = WorkData[pos1 + 1];
								pos1 += 2;
							}
							for (j = 0; j < DTotal; j++) {
								FDDispFlag[j] = WorkData[DTotal * 2 + 901 + j * 79 + 19];

								DLv[j] = WorkData[DTotal * 2 + 901 + j * 79 + 20];

							}
							i++;
							pos4 = 10;
							break;

						case 3:
							// Stage 3 uses 28-byte records, and integer division drops any
							// trailing partial record. With size1 100 there are 3 records and 16
							// bytes are ignored; record 2 starts at 56, so its IPow byte is at 73.
							ITotal = (short) (size1 / 28);
							IFlag = new byte[ITotal];
							IPow = new byte[ITotal];
							IValue = new byte[ITotal];
							ISkill = new byte[ITotal];
							IKind = new byte[ITotal];
							IEAmend = new byte[ITotal][6];
							IARate = new byte[ITotal];
							for (j = 0; j < ITotal; j++) {
								k = 17;
								while (k > 0) {
									if (WorkData[j * 28 + k - 1] != 0)
										break;
									k--;
								}
								if (k == 0) {
									k = 17;
								}
								IPow[j] = WorkData[j * 28 + 17];
								IValue[j] = WorkData[j * 28 + 18];
								ISkill[j] = WorkData[j * 28 + 19];
								IKind[j] = WorkData[j * 28 + 20];

								for (k = 0; k < 6; k++) {
									IEAmend[j][k] = WorkData[j * 28 + 21 + k];
								}

								IARate[j] = WorkData[j * 28 + 27];

							}

							i++;
							pos4 = 20;
							break;

						case 4:
							// Stage 4 uses 34-byte records holding four big-endian 16-bit values
							// at bytes 16 to 23. Masking with 0xff stops sign extension, so bytes
							// 0x01 and 0x2C give 256 + 44 = 300. The short cast turns sums above
							// 32767 negative.
							ETotal = (short) (size1 / 34);
							Knum = new short[ETotal];
							EEAmend = new byte[ETotal][6];
							EAway = new byte[ETotal];
							ESpnum = new byte[ETotal];
							EPnum = new byte[ETotal];
							ESize = new byte[ETotal];
							EHp = new short[ETotal];
							EAtk = new short[ETotal];
							EDef = new short[ETotal];
							EExp = new short[ETotal];
							for (j = 0; j < ETotal; j++) {

								EHp[j] = (short) (((WorkData[j * 34 + 16] & 0xff) << 8) + (WorkData[j * 34 + 17] & 0xff));
								EAtk[j] = (short) (((WorkData[j * 34 + 18] & 0xff) << 8) + (WorkData[j * 34 + 19] & 0xff));
								EDef[j] = (short) (((WorkData[j * 34 + 20] & 0xff) << 8) + (WorkData[j * 34 + 21] & 0xff));
								EExp[j] = (short) (((WorkData[j * 34 + 22] & 0xff) << 8) + (WorkData[j * 34 + 23] & 0xff));
								for (k = 0; k < 6; k++) {
									EEAmend[j][k] = WorkData[j * 34 + 24 + k];

								}
								EAway[j] = WorkData[j * 34 + 30];
								ESpnum[j] = WorkData[j * 34 + 31];
								EPnum[j] = WorkData[j * 34 + 32];
								ESize[j] = WorkData[j * 34 + 33];

							}

							System.gc();
							i++;
							pos4 = 30;
							break;
						// Stage 5 advances even when an image fails. A failed resource image sets
						// InfoFlag 1, which leads to the exit wait; any other exception only
						// stores its message in msg.
						case 5:
							try {
								FileLoad(6);
								System.gc();
								for (j = 0; j < 4; j++) {
									CreateImagePNG(107 + j, 1 + j);
									CreateImagePNG(j, 15 + j);
								}

								for (j = 0; j < 10; j++) {
									CreateImagePNG(97 + j, 5 + j);
								}
								try {
									// Direct writes to index 52 require img to hold at least 53
									// entries.
									img[19] = Image.createImage("/t.png");
									img[52] = Image.createImage("/i.png");
									coimg = Image.createImage("/co.png");
									topimg = Image.createImage("/top.png");
									armyimg = Image.createImage("/army.png");
									powerimg = Image.createImage("/power.png");
								} catch (Exception e) {
									InfoFlag = 1;
									SetMenu("", "确定");
								}

							} catch (Exception e) {
								msg = e.getMessage();
							}
							i++;
							pos4 = 48;
							break;

						// The cursor starts on entry 2 or 1 depending on DataLoad. i then becomes
						// 7, which matches no stage, so later calls only set pos4 to 5.
						case 6:
							pos4 = 50;
							if (DataLoad() == 0) {
								DispCursor = 2;
							} else {
								DispCursor = 1;
							}
							GameState = 1;
							InfoFlag = 4;
							SetMenu("", "跳跃");
							i++;
							break;

					}
				}
			}
		} else {
			if ((KeyState & 0x40000) != 0) {
				// In sub-states 4 and 5 the right soft key only resets the menu; in any other
				// non-zero sub-state it ends the application.
				if (InfoFlag == 4 || InfoFlag == 5) {
				} else {
					midlet.destroyApp(false);
					midlet.notifyDestroyed();
				}
				SetMenu("", "");
				InfoFlag = 0;
				KeyState = 0;
			}
		}
	}

	/**
	 * Soft keys return early, so they neither count as steps nor go through getGameAction.
	 */
	public void keyPressed(int keyCode) {

		// soft keys
		if (keyCode == -6) {
			KeyState |= 0x20000;

			return;
		} else if (keyCode == -7) {
			KeyState |= 0x40000;

			return;
		}

		// While State bit 0 is set, every tenth non-soft key press costs 1 Hp; ten presses take Hp
		// from 40 to 39.
		if (((State & 0x01) != 0)) {
			bushu++;
			if (bushu == 10) {
				Hp--;
				bushu = 0;
			}
		}
		// Negative, device-specific codes are turned into game actions. Positive codes are
		// compared directly, which also catches the digit, star and pound keys.
		if (keyCode < 0) {
			keyCode = getGameAction(keyCode);
		}
		switch (keyCode) {
			case Canvas.UP:
				KeyState |= 0x1000;
				break;
			case Canvas.LEFT:
				KeyState |= 0x2000;
				break;
			case Canvas.RIGHT:
				KeyState |= 0x4000;
				break;
			case Canvas.DOWN:
				KeyState |= 0x8000;
				break;
			case Canvas.FIRE:
				KeyState |= 0x10000;
				break;
			case Canvas.KEY_POUND:
				KeyState |= 0x800;
				break;

			case Canvas.KEY_STAR:
				KeyState |= 0x400;
				// Each star press flips PlayFlag between 0 and 1.
				PlayFlag ^= 0x01;
				if (PlayFlag == 0) {
					if ((GameState == 2 && InfoFlag == 0)
							|| (GameState == 3 && InfoFlag == 0)
							|| GameState == 6
							|| GameState == 7
							|| GameState == 8
							|| GameState == 9
							|| GameState == 10
							|| GameState == 16
							|| GameState != 13) {

					}
				} else {
					if ((GameState != 0
							&& GameState != 1
							&& GameState != 4
							&& GameState != 14
							&& GameState != 15
							&& GameState != 100
							&& GameState != 2 && GameState != 3)
							|| ((GameState == 2) && (InfoFlag == 0))
							|| GameState != 3 || InfoFlag != 0) {

					}
				}

				break;
			case Canvas.KEY_NUM1:
				KeyState |= 2;
				break;
			case Canvas.KEY_NUM2:
				KeyState |= 4;
				break;
			case Canvas.KEY_NUM3:
				KeyState |= 8;
				break;
			case Canvas.KEY_NUM4:
				KeyState |= 16;
				break;
			case Canvas.KEY_NUM5:
				KeyState |= 32;
				break;
		}
	}

	public void keyReleased(int keyCode) {
		if (keyCode < 0) {
			keyCode = getGameAction(keyCode);
		}
		switch (keyCode) {
			case Canvas.UP:
				KeyState &= ~0x1000;
				break;
			case Canvas.LEFT:
				KeyState &= ~0x2000;
				break;
			case Canvas.RIGHT:
				KeyState &= ~0x4000;
				break;
			case Canvas.DOWN:
				KeyState &= ~0x8000;
				break;
			case Canvas.FIRE:
				KeyState &= ~0x10000;
				break;
			case Canvas.KEY_POUND:
				KeyState &= ~0x800;
				break;
			case Canvas.KEY_STAR:
				KeyState &= ~0x400;
				break;
			case Canvas.KEY_NUM1:
				KeyState &= ~2;
				break;
			case Canvas.KEY_NUM2:
				KeyState &= ~4;
				break;
			case Canvas.KEY_NUM3:
				KeyState &= ~8;
				break;
			case Canvas.KEY_NUM4:
				KeyState &= ~16;
				break;
			case Canvas.KEY_NUM5:
				KeyState &= ~32;
				break;

		}
	}

	void paintIntro(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 128, 128);
		g.setColor(0xffffff);
		if (0 <= j && j <= 50) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (51 <= j && j <= 100) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[6 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (101 <= j && j <= 150) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[12 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (151 <= j && j <= 200) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[18 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (201 <= j && j <= 250) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[24 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (251 <= j && j <= 300) {
			for (i = 0; i < 6; i++) {
				g.drawString(Imes[30 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else {
			j = 0;
		}
		j++;
	}

	/**
	 * Both bars grow upward from y 112, with height value*100/max, so MHp must not be zero. Hp 30
	 * of MHp 60 gives a bar 50 high starting at y 62. The colour for State bit 0 overrides the one
	 * for bit 1.
	 */
	void paintFrame(Graphics g) {

		g.drawImage(topimg, 0, 0, 0);

		g.drawImage(img[2], 0, 12, 0);

		g.drawImage(powerimg, 6, 12, 0);

		g.drawImage(img[2], 114, 12, 0);
		g.drawImage(armyimg, 97, 12, 0);

		if ((State & 0x02) != 0) {

			g.setColor(0x880088);
		} else {
			g.setColor(0xff0000);
		}
		if ((State & 0x01) != 0) {
			g.setColor(0x008864);
		}

		g.fillRect(1, 112 - Hp * 100 / MHp, 4,
				Hp * 100 / MHp);

		if (TEMHp != 0) {
			g.setColor(0x0000ff);
			g.fillRect(115,
					112 - TEHp * 100 / TEMHp, 4,
					TEHp * 100 / TEMHp);
		}
		g.setColor(0xffffff);

		paintNum(g);
	}

	/**
	 * Digit d is drawn as img[d + 5], so values must lie from 0 to 999. j acts as a flag: once a
	 * higher digit is drawn, zeros below it are drawn too. Lv 105 draws 1, 0 and 5, while Lv 7
	 * draws only the last digit at x 42.
	 */
	void paintNum(Graphics g) {
		if (Fl != 0) {
			j = 0;
			if (Fl / 10 != 0) {

				g.drawImage(img[Fl / 10 + 5], 12,
						3, 0);
			}
			g.drawImage(img[Fl % 10 + 5], 18, 3,
					0);

		}
		j = 0;
		if (Lv / 100 != 0) {

			g.drawImage(img[Lv / 100 + 5], 30, 3, 0);
			j = 1;
		}
		if (Lv % 100 / 10 != 0 || j == 1) {

			g.drawImage(img[Lv % 100 / 10 + 5], 36, 3,
					0);
			j = 1;
		}
		g.drawImage(img[Lv % 10 + 5], 42, 3, 0);

		j = 0;
		if (Hp / 100 != 0) {

			g.drawImage(img[Hp / 100 + 5], 61, 3, 0);
			j = 1;
		}
		if (Hp % 100 / 10 != 0 || j == 1) {

			g.drawImage(img[Hp % 100 / 10 + 5], 67, 3, 0);
			j = 1;
		}

		g.drawImage(img[Hp % 10 + 5], 73, 3, 0);

		j = 0;
		if (Mp / 100 != 0) {
			g.drawImage(img[Mp / 100 + 5], 101, 3, 0);
			j = 1;
		}
		if (Mp % 100 / 10 != 0 || j == 1) {

			g.drawImage(img[Mp % 100 / 10 + 5], 107, 3,
					0);
			j = 1;
		}

		g.drawImage(img[Mp % 10 + 5], 113, 3, 0);

	}

	/**
	 * The grey track is 50 pixels wide, and pos4 fills it in the current colour. That colour is
	 * white either way, because paintFrame also ends by setting white.
	 */
	void paintNowLoading(Graphics g, int flg) {

		g.setColor(0x000000);
		g.fillRect(0, 0, 128, 128);
		g.setColor(0x888888);
		g.fillRect(35, 75, 50, 6);
		if (flg != 0)
			paintFrame(g);
		else
			g.setColor(0xffffff);
		g.drawString("\u52a0\u8f7d\u4e2d...", 60 - (fw * 2 + fw / 2) + 9,
				58, 0);
		if (pos4 >= 0 && pos4 <= 50)
			g.fillRect(35, 75, pos4, 6);
	}

	/*
	 * Draws the game's full-screen menus and messages onto a 120 by 120 area: help pages, event
	 * messages, skill levels, the item and magic lists, stats and equipment. Each paint method first
	 * clears to black with white text, then places rows at offsets built from fw, so that with fw=12
	 * the top text row sits at y=60-fw*4=12. The fields i, j, k, pos1 and pos2 are shared scratch
	 * state, so one method can overwrite a value that another relies on. Which screen is shown, and
	 * how it scrolls, comes from Enum, EventFlag, SIKind, DispCursor, InfoFlag and pos2.
	 */

    void paintHelp(Graphics g){
    	//Helpの画面を表示する
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);
    	// Enum 0 to 4 draws six Imes lines starting at Enum*6, Enum 5 to 7 splits Hmes[Enum-5] at
    	// newlines into eight rows, and any larger value shows the contact text.
    	if(Enum<5){
    		if(Enum==0){
	    		for(i=0;i<6;i++){
	    			g.drawString(Imes[0+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==1){
	    		for(i=0;i<6;i++){
	    			g.drawString(Imes[6+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==2){
	    		for(i=0;i<6;i++){
	    			g.drawString(Imes[12+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==3){
	    		for(i=0;i<6;i++){
	    			g.drawString(Imes[18+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==4){
	    		for(i=0;i<6;i++){
	    			g.drawString(Imes[24+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
	    		return;
    		}
    	}
    	else{
    	   if(Enum<8){
    		   pos1=0;
    		   // This loop declares a local i, so the field i is left unchanged here.
    		   for(int i=0;i<8;i++){
    			   // Each row runs from pos1 up to the next "\n", and pos1 then moves one
    			   // character past that newline.
    			   pos2 =Hmes[Enum-5].indexOf("\n",pos1);
    			   g.drawString(Hmes[Enum-5].substring(pos1,pos2),60-fw*4 , 60-fw*4+i*fw, 0);
    			   pos1=pos2+1;
    		   }
    		   return;
        	}
    	   	g.drawString("联系我们:",60-fw*4 , 60-fw*4+0*fw, 0);
    	   	g.drawString("客服电话:",60-fw*4 , 60-fw*4+1*fw, 0);
    	   	g.drawString("010-00000000",60-fw*4 , 60-fw*4+2*fw, 0);
    	    g.drawString("客服E-MAIL:",60-fw*4 , 60-fw*4+3*fw, 0);
    	    g.drawString("support@game.",60-fw*4 , 60-fw*4+4*fw, 0);
    	    g.drawString("example",60-fw*4 , 60-fw*4+5*fw, 0);
    	}
    }
    void paintMakeDungeon(Graphics g){
    	//ロード画面を表示
    	paintNowLoading(g,1);
   }
    void paintEvent(Graphics g){
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);
    	g.setColor(255,255,255);
    	switch (EventFlag) {
    	case 1:
    		g.setColor(255, 0, 0);
    		g.drawString("精疲力尽了",60-fw*4,60-fw,0);
    		break;
    	case 2:
    		//敌に勝ったの时
    		g.drawString("打倒了", 60-fw*4,60-fw,0);
    		g.drawString(EName[EDnum[0]], 60-fw*3,60,0);
    		break;
    	case 3:
    		//敌を倒し、物品を得たの时
    		g.drawString("打倒了", 60-fw*4,60-fw*2,0);
    		g.drawString(EName[EDnum[1]]+"!",60-fw*4,60-fw,0);
    		g.drawString("并且得到", 60-fw*4,60,0);
    		g.drawString(IName[DIDnum[19]]+"!!",60-fw*4,60+fw,0);
    		break;
    	case 10:
    	case 11:
    	case 12:
    	case 13:
    		pos1=0;
     		for(i=0;i<8;i++){
     			// Splits a message into eight newline-ended rows, as in the help page; the page is
     			// chosen by EventFlag-10 and the current value of j.
     			pos2 =Cmes[EventFlag-10][j].indexOf("\n",pos1);
     			g.drawString(Cmes[EventFlag-10][j].substring(pos1,pos2),60-fw*4,60-fw*4+i*fw,0);
     			pos1=pos2+1;
     		}
     		break;
    	case 20:
     		//jに従ってEmesの3ページを順に表示する
     		if(0<=j&&j<=70){
     			for(i=0;i<8;i++){
     				g.drawString(Emes[i],60-fw*4,60-fw*4+i*fw,0);
     			}

     		}else if(71<=j&&j<=140){
     			for(i=0;i<8;i++){
     				g.drawString(Emes[8+i],60-fw*4,60-fw*4+i*fw,0);
     			}
     		}else if(141<=j&&j<=210){
     			for(i=0;i<8;i++){
     				g.drawString(Emes[16+i],60-fw*4,60-fw*4+i*fw,0);
     			}
     		}else{
     			// Past 210 this frame draws no text, and j becomes 1 after the increment, which
     			// starts the cycle again.
     			j=0;
     		}
     		j++;
     		break;
    	}
    }
   
    void paintLevelUp(Graphics g){
    	//技能レベルの画面を表示する
    	g.setColor(0, 0, 0);
    	g.fillRect(6,12,108,108);
    	paintFrame(g);
    	i=84;
    	// Shifts the column and rows up by 2 pixels for each pixel fw exceeds 12: fw=12 gives j=24
    	// and k=48, while fw=14 gives j=20 and k=44.
    	j=24-(fw-12)*2;
    	k=48-(fw-12)*2;
    	g.drawString("技能级别",60-fw*3, j, 0);
    	g.drawString("武士   ", j, k, 0);
    	g.drawString("盗贼   ", j, k+fw, 0);
    	g.drawString("修道士 ", j, k+fw*2, 0);
    	g.drawString("魔法   ", j, k+fw*3, 0);
    	g.drawString("剩余...", j, 102+(fw-12)*2-2, 0);
    	g.drawString(":"+Skill[0], i, k, 0);
		g.drawString(":"+Skill[1], i, k+fw, 0);
		g.drawString(":"+Skill[2], i, k+fw*2, 0);
		g.drawString(":"+Skill[3], i, k+fw*3, 0);
		// size3 is shown as the remaining count next to "剩余".
		g.drawString(":"+size3, i, 102+(fw-12)*2-2, 0);
		//カーソルを表示する
		g.drawString(">", j-fw/2, k+DispCursor*fw, 0);

    }
  
    void paintGiveItem(Graphics g){
    	//プレイヤーが物を捨てるの时、ユーザに確認する
    	if(SelectItem!=-1){
    		g.setColor(0, 0, 0);
    		g.fillRect(0,0,120,120);
    		g.setColor(255,255,255);
    		g.drawString("你丢下了 ", 60-fw*4,60-(fw*3+fw/2),0);
    		paintItemName(g, 60-fw*4,60-(fw*2+fw/2),Inum[SelectItem],
					IAmend[SelectItem]);
    		g.drawString("将从你的数",60-fw*4,60-fw/2,0);
    		g.drawString("据中删除这",60-fw*4,60+fw/2,0);
    		g.drawString("个物品。",60-fw*4,60+(fw+fw/2),0);
    	}
    }
    void paintSelectMagic(Graphics g){
    	//魔法や攻击を選ぶの时の画面、名前も表示する
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);

    	if (SIKind==0) {
    		g.drawString("魔法", 60-fw,
    				60-fw*4, 0);
    	}
    	else
    		if(SIKind==1){
    			g.drawString("攻击", 60-fw*2,
    					60-fw*4, 0);
    	   }
    	if(SInum!=0){
			// InfoFlag 100 replaces the list with the MP-exhausted message.
			if(InfoFlag!=100){
				g.drawString(">", 60-fw*4, 60-fw*3+DispCursor*fw,0);
				k=0;//書き込む行
				// In attack mode at the top of the list, row 0 is a fixed "武器" entry, so the real
				// entries begin on row 1.
				if(pos2==0&& SIKind==1){
					g.drawString("武器",60-(fw*3+fw/2),60-fw*3+k*fw,0);
					k=1;
				}
				i=0;//魔法の種類のｶｳﾝﾀ
				j=0;//posに合うために
				for (; i<12; i++) {
					// Only magics with a positive level whose IEAmend row i+72 has column 2 equal
					// to SIKind are counted, so rows 72 to 83 of IEAmend are read.
					if(MLv[i]>0&&IEAmend[i+72][2]==SIKind){
						if(SIKind==0){
							if(j>=pos2&&k<7){
								g.drawString(MNmes[i],60-(fw*3+fw/2),
										60-fw*3+k*fw,0);
								g.drawString(""+MLv[i],
										60+fw*2,60-fw*3+k*fw,0);
								k++;
							}
						}else if(SIKind==1){
							// pos2 is the scroll offset, and in attack mode the fixed weapon row
							// takes one place. With pos2=2, drawing therefore starts at the second
							// matching entry (j>=1), and at most 7 rows are drawn.
							if(j>=pos2-1&&k<7){
								g.drawString(MNmes[i],60-(fw*3+fw/2),
										60-fw*3+k*fw,0);
								g.drawString(""+MLv[i],
										60+fw*2,60-fw*3+k*fw,0);
								k++;
							}
						}
						j++;//j個目の魔法が数えられた
					}
				}
			}
			else g.drawString("MP值耗尽", 60-(fw*3+fw/2), 60-fw/2, 0);//MP值が足りない
    	}
    }
    void paintSelectItem(Graphics g){
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);

    	// The title depends on the state stored in GameStateBack, and any state other than 3, 7 or
    	// 10 gets no title.
    	switch (GameStateBack) {
	    	case 3:
		    	g.drawString("物品", 60-fw*2,
					60-fw*4, 0);
		    	break;
	    	case 7:
	    		g.drawString("装备", 60-fw*2,
						60-fw*4, 0);
	    		break;
	    	case 10:
	    		g.drawString("丢弃物品", 60-fw*2,
						60-fw*4, 0);
	    		break;
    	}
		if(SInum!=0){
			g.drawString(">", 60-fw*4, 60-fw*3+DispCursor*fw,0);
			i=0;//道具のｶｳﾝﾀ
			j=0;//posに合うために
			k=0;//書き込む行
			for (; i<20; i++) {
				// SIKind is used as a bit mask against the item's IKind, so a slot is listed when
				// it shares any bit with it. Empty slots (-1) are skipped.
				if(Inum[i]!=-1&&(IKind[Inum[i]]&SIKind)!=0){
					if(j>=pos2&&k<7){
						paintItemName(g, 60-(fw*3+fw/2), 60-fw*3+k*fw,
								Inum[i],IAmend[i]);
						k++;
					}
					j++;//j個目の物品が数えられた
				}
			}
		}
    }
    void paintAbility(Graphics g){
     	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);
    	if (DispCursor == 0) {
    		g.drawString("级别  "+Lv,60-fw*4,60-fw*4,0);
    		g.drawString("生命值"+Hp+"/"+MHp,60-fw*4,60-fw*3,0);
    		g.drawString("魔法值"+Mp+"/"+MMp,60-fw*4,60-fw*2,0);
    		// The experience target shown is Lv*100, so level 3 shows "/300".
    		g.drawString("经验值"+Exp+"/"+Lv*100,60-fw*4,60-fw,0);
    		g.drawString("点 "+Pnt,60-fw*4,60,0);
    		g.drawString("武士 "+Skill[0],60-fw*4,60+fw,0);
    		g.drawString("修道士"+Skill[2],60-fw*4,60+fw*3,0);
    		g.drawString("盗贼 "+Skill[1],60-fw*4,60+fw*2,0);
    		g.drawString("魔法 "+Skill[3],60,60+fw*3,0);
    	}
    	else{
    		//	攻击と属性ごとの攻击
    		g.drawString("攻击 "+Atk,60-fw*4,60-fw*4,0);
    		// AEAmend and DEAmend are indexed 0 earth, 1 water, 2 fire, 3 wind, 4 light, 5 dark,
    		// which differs from the order in which they are drawn.
    		g.drawString("风 "+AEAmend[3],60-fw*4,60-fw*3,0);
    		g.drawString("火 "+AEAmend[2],60-fw*4,60-fw*2,0);
    		g.drawString("光 "+AEAmend[4],60-fw*4,60-fw,0);
    		g.drawString("土 "+AEAmend[0],60,60-fw*3,0);
    		g.drawString("水 "+AEAmend[1],60,60-fw*2,0);
    		g.drawString("黑暗 "+AEAmend[5],60,60-fw,0);
    		//	防御と属性ごとの耐性
    		g.drawString("防御 "+Def,60-fw*4,60,0);
    		g.drawString("风 "+DEAmend[3],60-fw*4,60+fw,0);
    		g.drawString("火 "+DEAmend[2],60-fw*4,60+fw*2,0);
    		g.drawString("光 "+DEAmend[4],60-fw*4,60+fw*3,0);
    		g.drawString("土 "+DEAmend[0],60,60+fw,0);
    		g.drawString("水 "+DEAmend[1],60,60+fw*2,0);
    		g.drawString("黑暗 "+DEAmend[5],60,60+fw*3,0);
    	}
    	
    }
    void paintEquipment(Graphics g){
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);

    	g.drawString("右手：", 60-(fw*3+fw/2), 60-fw*4, 0);
    	g.drawString("左手：", 60-(fw*3+fw/2), 60-fw*2, 0);
    	g.drawString("身体：", 60-(fw*3+fw/2), 60, 0);
    	g.drawString("饰物：", 60-(fw*3+fw/2), 60+fw*2, 0);
    	// Each slot takes two rows: its label sits at 60-fw*4+2*fw*i, with the item name one row
    	// below. The cursor therefore moves by fw*2 for each step.
    	for (i=0; i<4; i++) {
    		if(EInum[i]!=-1)
    			paintItemName(g, 60-(fw*3+fw/2), 60-fw*3+fw*2*i,
    				EInum[i],EIAmend[i]);
    	}
    	//カーソルを表示する(>)
    	g.drawString(">", 60-fw*4, 60-fw*4+DispCursor*fw*2,0);
    	// These messages are drawn after the equipment, so they cover the whole screen. Their
    	// second line is placed 15 pixels below the first whatever fw is.
    	if(InfoFlag==1){
    		g.setColor(0, 0, 0);
            g.fillRect(0,0,120,120);
        	g.setColor(255,255,255);

        	g.drawString("物品过多,",60-fw*4,60-fw,0);
        	g.drawString("无法装备",60-fw*4,60-fw+15,0);
    	}
    	else if(InfoFlag==2){
    		g.setColor(0, 0, 0);
            g.fillRect(0,0,120,120);
        	g.setColor(255,255,255);

        	g.drawString("装备此物品所必",60-fw*4,60-(fw+fw/2),0);
        	g.drawString("须的技能值不够",60-fw*4,60-(fw+fw/2)+15,0);
    	}
    }

	/*
	 * Draws every screen of the game onto a 120-pixel-square canvas: the command menu, the dungeon
	 * automap, the initialization error screens, a scrolling 9x9 tile view of the dungeon and of the
	 * field, the timed title sequence, and item names with their modifier. The dungeon and field
	 * painters share the pos1 to pos4 fields. pos1 and pos2 pick the top-left tile of the visible
	 * window, and pos3 and pos4 shift the player sprite off the centre when that window is clamped at
	 * a map edge. paintDungeon sets the top bit of every DMapData cell it shows, and paintAutoMap
	 * reads that bit later. The loop counters i, j, k and l are fields reused by every painter.
	 */
	// 雑多な画面処理系
	
	void paintCommand(Graphics g) {// ﾒﾆｭｰ

		g.setColor(0, 0, 0);
		g.fillRect(6, 12, 108, 108);
		paintFrame(g);

		// With fw 12 this gives i = 36, j = 24 and k = 36, so the items sit at y 36, 48, 60, 72
		// and 84 and the cursor at x 30.
		i = 60 - fw * 2;
		j = 24 - (fw - 12) * 2;
		k = 36 - (fw - 12) * 2;

		g.setColor(0xFFFFFF);
		// ｽﾃｰﾀｽ表示(変更)
		g.drawString("<<\u72b6\u6001\u680f>>", i - 3, j - 2, g.TOP | g.LEFT);

		// ﾒｯｾｰｼﾞ窓　固定文字
		g.drawString("\u88c5\u5907", i, k, g.TOP | g.LEFT);
		g.drawString("\u80fd\u529b", i, k + fw, g.TOP | g.LEFT);
		g.drawString("\u4e22\u5f03\u7269\u54c1", i, k + fw * 2, g.TOP | g.LEFT);
		g.drawString("\u4fdd\u5b58", i, k + fw * 3, g.TOP | g.LEFT);
		g.drawString("\u9000\u51fa", i, k + fw * 4, g.TOP | g.LEFT);
		g.drawString(">", i - fw / 2, k + DispCursor * fw, g.TOP | g.LEFT);
	}

	void paintAutoMap(Graphics g) {
		paintFrame(g);

		// Each of the 27x27 cells becomes a 4-pixel square, so the map spans 108 pixels from (6,
		// 12).
		for (i = 0; i < 27; i++) {
			for (j = 0; j < 27; j++) {
				// The low seven bits give the cell type. Type 0 is drawn with img[45], types 1, 6,
				// 7 and 8 with img[46], and any other type with img[47].
				l = DMapData[i][j] & 0x7f;
				// 表示済みの場所と種類2の場所だけ描く
				if ((DMapData[i][j] >> 7) != 0 || l == 2) {
					switch (l) {
					case 0:
						k = 3;
						break;
					case 1:
					case 6:
					case 7:
					case 8:
						k = 4;
						break;
					default:
						k = 5;
					}
					g.drawImage(img[42 + k], 6 + j * 4, 12 + i * 4,
							g.TOP | g.LEFT);
				}
			}
		}
		// Marks the player's cell using whatever colour g currently holds.
		g.fillRect(6 + DXpos * 4, 12 + DYpos * 4, 4, 4);
		InfoFlag = 111;
	}

	void paintInit(Graphics g) {// 初期化
		// Each message is split over three lines at y 60 - 1.5fw, 60 - 0.5fw and 60 + 0.5fw. Any
		// InfoFlag other than 0, 1 or 101 falls to the last message.
		switch (InfoFlag) {
		case 0:
			paintNowLoading(g, 0);
			break;
		case 1:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, w, h);
			g.setColor(0xFFFFFF);
			g.drawString("\u521d\u59cb\u5316\u5931\u8d25", 60 - fw * 4, 60
					- (fw + fw / 2), g.TOP | g.LEFT);
			g.drawString("\uff0c\u8bf7\u91cd\u65b0\u542f", 60 - fw * 4, 60
					- fw / 2, g.TOP | g.LEFT);
			g.drawString("\u52a8\u7cfb\u7edf\u3002", 60 - fw * 4, 60
					+ fw / 2, g.TOP | g.LEFT);
			break;
		case 101:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, w, h);
			g.setColor(0xFFFFFF);
			g.drawString("\u8bb0\u5f55\u5b58\u50a8\u5931", 60 - fw * 4, 60
					- (fw + fw / 2), g.TOP | g.LEFT);
			g.drawString("\u8d25\uff0c\u8bf7\u91cd\u65b0", 60 - fw * 4, 60
					- fw / 2, g.TOP | g.LEFT);
			g.drawString("\u542f\u52a8\u7cfb\u7edf\u3002", 60 - fw * 4, 60
					+ fw / 2, g.TOP | g.LEFT);
			break;
		default:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, w, h);
			g.setColor(0xFFFFFF);
			g.drawString("\u4ea7\u751f\u8bbe\u7f6e\u9519", 60 - fw * 4, 60
					- (fw + fw / 2), g.TOP | g.LEFT);
			g.drawString("\u8bef\uff0c\u8bf7\u91cd\u65b0", 60 - fw * 4, 60
					- fw / 2, g.TOP | g.LEFT);
			g.drawString("\u542f\u52a8\u7cfb\u7edf\u3002", 60 - fw * 4, 60
					+ fw / 2, g.TOP | g.LEFT);
		}
	}
	void paintDungeon(Graphics g) {//ダンジョン状態の表示
		// Off the bottom floor the window is clamped to tiles 0 to 18 (27 - 9): with DXpos 24,
		// pos1 is 18, pos3 is 24, and the hero is drawn two tiles right of centre. On the bottom
		// floor the window stays at 0,0 and only the sprite moves.
		if (Fl != DMaxFloor) {
			if (DXpos < 4) {
				pos1 = 0;
				pos3 = (DXpos - 4) * 12;
			} else if (DXpos > 22) {
				pos1 = 18;
				pos3 = (DXpos - 22) * 12;
			} else {
				pos1 = DXpos - 4;
				pos3 = 0;
			}
			if (DYpos < 4) {
				pos2 = 0; 
				pos4 = (DYpos - 4) * 12;
			} else if (DYpos > 22) {
				pos2 = 18;
				pos4 = (DYpos - 22) * 12;
			} else {
				pos2 = DYpos - 4;
				pos4 = 0;
			}
		} else {
			pos1 = 0;
			pos2 = 0;
			pos3 = (DXpos - 4) * 12;
			pos4 = (DYpos - 4) * 12;
		}

		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				// The snapshot is taken during the first call only, because tempsave is cleared
				// once cell (8,8) is copied.
				if (tempsave) {
					tempautomap[i][j] = DMapData[(pos2)
							+ i][(pos1) + j];
					if (i == 8 && j == 8) {
						tempautox = pos1;
						tempautoy = pos2;
						tempsave = false;
					}

				}
				// Tile values outside 0 to 8 leave that cell undrawn.
				if ((EAMapData[(pos2) + i][(pos1) + j] >= 0)
						&& (EAMapData[(pos2) + i][(pos1)
								+ j] <= 8))
					g.drawImage(img[EAMapData[(pos2) + i][(pos1)
							+ j]
							+ 42], j * 12 + 6, i * 12 + 12,
							g.TOP | g.LEFT);
			}
		}

		// 通常表示(視点変更(一度歩くと、以前に歩いていた場所を立ち去った後も表示したままにする
		// 場合はここ) MAP表示
		paintFrame(g);

		// Marking happens after drawing, so the automap shows every cell of this window, including
		// the row under the message bar.
		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				DMapData[(pos2) + i][(pos1) + j] |= 0x80;
			}
		}

		// The bar sits at y 120 - fw - 13 and is fw high.
		if (InfoFlag < 4) {
			size1 = 9;
		} else {
			size1 = 8;
			g.setColor(0, 0, 0);
			g.fillRect(6, 120 - fw - 13, 108, fw);

			g.setColor(0xFFFFFF);

			if (InfoFlag == 100) {
				paintItemName(g, 6, 120 - fw - 13, SelectItem,
						IAmendTemp);
			} else if (InfoFlag == 110) {
				g.drawString(EName[SelectItem], 6, 120 - fw - 13,
						g.TOP | g.LEFT);
			} else if (InfoFlag != 120 && InfoFlag != 121)
				g.drawString(Dmes[InfoFlag - 4], 6, 120 - fw - 13,
						g.TOP | g.LEFT);
			else
				g
						.drawString("\u5347\u7ea7", 6, 120 - fw - 13,
								g.TOP | g.LEFT);
		}

		// アイテム描档
		for (i = 0; i < 3; i++) {
			// Visibility is tested in tile coordinates against the window, using size1 rows.
			if ((IDXpos[i]) >= pos1
					&& (IDYpos[i]) >= pos2
					&& (IDXpos[i]) < (pos1) + 9
					&& (IDYpos[i]) < (pos2) + size1) {
				if (IDnum[i] != -1)
					g.drawImage(img[19 + IDlock[i]],
							(6 + (IDXpos[i] - pos1) * 12),
							(12 + (IDYpos[i] - pos2) * 12),
							g.TOP | g.LEFT);
			}
		}

		// 敵キャラ描档
		for (i = 0; i < 10; i++) {
			if ((EDXpos[i]) >= pos1
					&& (EDYpos[i]) >= pos2
					&& (EDXpos[i]) < (pos1) + 9
					&& (EDYpos[i]) < (pos2) + size1
					&& (EDXpos[i]) != 0) {
				// A size-0 enemy gets its overlay at the same spot. Any other size gets it shifted
				// 6 pixels right and down.
				if (ESize[EDnum[i]] == 0) {
					g.drawImage(img[EDSPnum[i] + 32],
							(6 + (EDXpos[i] - pos1) * 12),
							(12 + (EDYpos[i] - pos2) * 12),
							g.TOP | g.LEFT);
					if (EEpos == i && ECount != 0 && EEnum != 0)
						g.drawImage(img[EEnum], (6 + (EDXpos[i] - pos1) * 12),
								(12 + (EDYpos[i] - pos2) * 12), g.TOP | g.LEFT);
				} else {
					g.drawImage(img[EDSPnum[i] + 32], (6 + (EDXpos[i] - pos1) * 12),
							(12 + (EDYpos[i] - pos2) * 12),g.TOP | g.LEFT);
					if (EEpos == i && ECount != 0 && EEnum != 0)
						g.drawImage(img[EEnum], (12
								+ (EDXpos[i] - pos1) * 12),
								(18 + (EDYpos[i] - pos2)
										* 12), g.TOP | g.LEFT);
				}
			}
		}

		// 主人公(変身対応)
		g.drawImage(img[15 + Dir], (54 + pos3), (60 + pos4), g.TOP | g.LEFT);

		// The transformation overlay img[Enum] is drawn over the hero while ECount is nonzero.
		if (ECount != 0 && (Enum) != 0) {
			g.drawImage(img[Enum], (54 + pos3), (60 + pos4), g.TOP | g.LEFT);
		}

	}

	/**
	 * The field is 30x30, stored row-major in WorkData starting at index 1, so tile (row, col) is
	 * WorkData[1 + row * 30 + col] and is drawn as img[value + 19]. The window clamps to 0 to 21:
	 * with FXpos 27, pos1 is 21 and pos3 is 24.
	 */
	void paintField(Graphics g) {// 地上画面の表示
		if (InfoFlag == 0) {
			if ((FXpos) < 4) {
				pos1 = 0;
				pos3 = ((FXpos) - 4) * 12;
			} else if ((FXpos) > 25) {
				pos1 = 21;
				pos3 = ((FXpos) - 25) * 12;
			} else {
				pos1 = (FXpos) - 4;
				pos3 = 0;
			}
			if ((FYpos) < 4) {
				pos2 = 0;
				pos4 = ((FYpos) - 4) * 12;
			} else if ((FYpos) > 25) {
				pos2 = 21;
				pos4 = ((FYpos) - 25) * 12;
			} else {
				pos2 = (FYpos) - 4;
				pos4 = 0;
			}
			for (i = 0; i < 9; i++) {
				for (j = 0; j < 9; j++) {
					g.drawImage(img[WorkData[(1) + ((pos2) + i)
							* 30 + j + (pos1)] + 19],
							j * 12 + 6, i * 12 + 12, g.TOP
									| g.LEFT);
				}
			}
			paintFrame(g);
			// At level 1 only the name fills one bar row. Other levels add a second row above, so
			// the name sits above the level line.
			if (DNum != -1) {
				if (DLv[DNum] == 1) {
					g.setColor(0, 0, 0);
					g.fillRect(6, 120 - fw, 108, fw);
					g.setColor(0xFFFFFF);
					g.drawString(DName[DNum], 6, (120 - fw), g.TOP
							| g.LEFT);
				} else {
					g.setColor(0, 0, 0);
					g.fillRect(6, 120 - fw, 108, fw);
					g.fillRect(6, 120 - fw * 2, 108, fw);
					g.setColor(0xFFFFFF);
					g.drawString(DName[DNum], 6, 120 - fw * 2, g.TOP
							| g.LEFT);
					g.drawString("\u7ea7\u522b" + DLv[DNum], 6, 120 - fw,
							g.TOP | g.LEFT);
				}
			}

			g.drawImage(img[15 + Dir], (54 + pos3),
					(60 + pos4), g.TOP | g.LEFT);
		} else {
			paintNowLoading(g, 1);
		}
	}

	/**
	 * Each TitleCount range is one scene. The grid-line loops cover the picture with black lines on every
	 * row and column whose j % 10 passes a threshold tied to TitleCount, which gives a fade effect.
	 */
	void paintTitle(Graphics g) {//タイトル画面
		if (InfoFlag != 3) {
			if (TitleCount < 941) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 120, 120);
				if (0 <= TitleCount && TitleCount <= 24) {
					g.setColor(0xFFFFFF);
					for (i = 0; i < 2; i++) {
						g.drawString(Smes[i], 60 - fw * 4,
								60 - fw + i * fw,g.TOP|g.LEFT);
					}

				} else if (25 <= TitleCount && TitleCount <= 60) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// At TitleCount 35 the lines with j % 10 of 5 or more stay black. By TitleCount 40 none
						// remain, so the picture is fully revealed.
						if (j % 10 >= TitleCount - 30) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 2; i++) {
						g.drawString(Smes[2 + i],
								60 - fw * 4, 60 - fw + i
										* fw,g.TOP|g.LEFT);
					}
				} else if (61 <= TitleCount && TitleCount <= 145) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(Smes[4 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (146 <= TitleCount && TitleCount <= 181) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// From TitleCount 146 to 155 the threshold is negative and nothing is covered. By TitleCount
						// 165 every line is black.
						if (j % 10 <= TitleCount - 156) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					g.drawString(Smes[12], 60 - fw * 4, 64
							- fw,g.TOP|g.LEFT);
				} else if (182 <= TitleCount && TitleCount <= 267) {
					if (TitleCount % 10 == 2) {
					} else if (TitleCount % 10 == 4) {
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(Smes[13 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (268 <= TitleCount && TitleCount <= 352) {
					if (TitleCount % 10 == 2) {
					} else if (TitleCount % 10 == 4) {
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(Smes[21 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (353 <= TitleCount && TitleCount <= 436) {
					if (TitleCount % 10 == 2) {
					} else if (TitleCount % 10 == 4) {
					}
					g.setColor(0xCC0000);
					for (i = 0; i < 7; i++) {
						g.drawString(Smes[29 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (437 <= TitleCount && TitleCount <= 452) {
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						if (j % 10 <= TitleCount - 442) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 4; i++) {
						g.drawString(Smes[36 + i], 60 - fw
								* 4, 60 - fw * 2 + i * fw,g.TOP|g.LEFT);
					}
				} else if (453 <= TitleCount && TitleCount <= 492) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// Same reveal as the first fade: at TitleCount 453 everything is covered, and by TitleCount
						// 463 nothing is.
						if (j % 10 >= TitleCount - 453) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 4; i++) {
						g.drawString(Smes[36 + i], 60 - fw
								* 4, 60 - fw * 2 + i * fw,g.TOP|g.LEFT);
					}
				} else if (493 <= TitleCount && TitleCount <= 578) {
					g.drawImage(img[52], 0, 36, 0);
					g.setColor(0xFFFFFF);
					for (i = 0; i < 7; i++) {
						g.drawString(Smes[40 + i], 60 - fw
								* 4, 60 - fw * 3 + i * fw,g.TOP|g.LEFT);
					}
				} else {
					// Reaching 941 after the increment below switches to the menu branch.
					TitleCount = 940;
				}
				TitleCount += 1;
			} else if (TitleCount == 941) {//メニュー(最初の)
				g.setColor(0, 0, 0);
				g
						.fillRect(0, 0, 120, 130);
				g.setColor(0xFFFFFF);
				g.drawImage(img[19], 6, 4, g.TOP | g.LEFT);
				g.drawImage(img[52], 0, 30, g.TOP | g.LEFT);
				g.drawString("\u5f00\u59cb", 60 - fw * 2, 25 + fw,
						g.TOP | g.LEFT);
				g.drawString("\u7ee7\u7eed", 60 - fw * 2, 25 + fw * 2,
						g.TOP | g.LEFT);
				g.drawString("\u5e2e\u52a9", 60 - fw * 2, 25 + fw * 3,
						g.TOP | g.LEFT);
				g.drawString("\u5173\u4e8e", 60 - fw * 2, 25 + fw * 4,
						g.TOP | g.LEFT);
				g.drawString(">", 60 - (fw*2 + fw / 2), 25 + DispCursor
						* fw, g.TOP | g.LEFT);

				g.drawImage(coimg,3,92,g.TOP|g.LEFT);
			} else if (TitleCount == 942) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 120, 120);
				g.setColor(0xFFFFFF);
				g.drawString("\u5b58\u50a8\u7684\u6570\u636e", 60 - fw * 4, 60
						- fw,g.TOP|g.LEFT);
				g.drawString("\u5c06\u88ab\u5220\u9664\u3002", 60 - fw * 4, 60,
						g.TOP | g.LEFT);
			}
		} else {
			paintNowLoading(g, 1);
		}
	}

	/**
	 * A negative value already carries its minus sign through string concatenation, so only a
	 * positive value needs an explicit "+". A zero value shows the bare name.
	 */
	void paintItemName(Graphics g, int x, int y, byte IType, byte IAmend) {// 矯正値つき武器名称の表示

		if (IAmend == 0) {
			g.drawString(IName[IType], x, y, g.TOP | g.LEFT);
		} else if (IAmend > 0) {
			g.drawString(IName[IType] + "+" + IAmend, x, y, g.TOP
					| g.LEFT);
		} else if (IAmend < 0) {
			g.drawString(IName[IType] + "" + IAmend, x, y, g.TOP
					| g.LEFT);
		}
	}

	public void showNotify() {
	}
	public void hideNotify() {
	}

	/**
	 * Clears the logo reference before creating the About screen for the midlet.
	 */
	void showAbout() {
		logo = null;
		about = new About(midlet);
	}
}
