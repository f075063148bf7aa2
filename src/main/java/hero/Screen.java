/*
 * Declares the state for a canvas-based game: handles for threading, display, record storage and
 * an HTTP stream, plus position, enemy, item and key-state fields and fixed text tables. No
 * methods are declared here, so how these fields are read or changed, and in what order, is not
 * fixed by this code.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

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
	private DataInputStream dis=null;
	private  Random rnd;
    int CurSNum,BefSNum;
    byte PlayFlag;
    /**
     * GameState starts at 0; the two back fields are declared beside it with no initial value, so
     * they default to 0.
     */
    byte GameState=0,GameStateBack,GameStateBack2;
    int i,j,k,l,m,q;
    int pos1,pos2,pos3,pos4,size1,size2,size3;
    byte DMapData[][];
    private byte WorkData[];
    private byte PngData[];
    private Image[] img;
    int KeyState,KeyStateBack,KeyStateWork;
    short TEHp,TEMHp,DispCursor=0;
    byte FDXpos[],FDYpos[],FDDispFlag[];
    short DMaxFloor;
    byte DTipNum[];
    short DTotal,ITotal,ETotal,MTotal;
    byte DLv[],EEAmend[][],EAway[],ESpnum[],ESize[];
    short EHp[],EAtk[],EDef[],EExp[];
    byte EPnum[];
    String MName[];
    byte IPow[],IValue[],ISkill[],IKind[],IEAmend[][],IARate[],SIKind,SelectItem,ISpace;
    short SInum;
    byte InfoFlag=0;
    byte IDpos,TrapFlag,DEventFlag;
    byte IAmendTemp;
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
}
