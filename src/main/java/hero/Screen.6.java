/*
 * Runs the dungeon-side game logic on a full-screen canvas. It sets the soft-key menu for the tile
 * the player stands on, moves up to ten dungeon enemies each turn and lets them hit the player,
 * applies spells and items to HP, MP, status bits and temporary defence, and loads a dungeon's
 * record and images in stages. All methods share mutable fields: the player's position and stats,
 * parallel per-enemy arrays indexed 0..9, the map grid, and fixed slots of the WorkData buffer
 * that carry values between calls. DDataLoad must be called repeatedly until pos4 reaches 50
 * before enemy movement relies on the wander directions it seeds.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

// 游戏主画面类
public class Screen extends FullCanvas implements Runnable{
    
    // 随机数生成器
    private Random rnd;

    /**
     * Reset to 0 by SetDMenu whenever it installs a new menu.
     */
    int KeyState;

    /**
     * Indexed [y][x]; the low 7 bits of a cell give the tile type, where 0 blocks enemy movement
     * and 2, 6 and 8 select menus in SetDMenu.
     */
    byte[][] DMapData;
    /**
     * Shared buffer: slots 1 and 2 keep an enemy's position before its move, 5108..5117 each
     * enemy's wander direction 1..4, 5118 the menu code last shown and 5119 the current one;
     * DDataLoad also parses dungeon records from it after FileLoad.
     */
    private byte[] WorkData;

    short DMaxFloor;
    /**
     * Nine map chip image numbers: six read from the dungeon record, the last three fixed in
     * DDataLoad.
     */
    byte[] DTipNum;
    short DTotal;
    // 敌人信息
    byte[][] EEAmend; // 敌人耐性
    /**
     * Bit value 2 lets an enemy of that type attack from more than one tile away.
     */
    byte[] EAway;
    byte[] ESpnum; // 图像编号
    byte[] ESize;  // 敌人大小
    short[] EHp;  // HP
    short[] EAtk;  // 攻击
    /**
     * Per item number, the amount removed from Def when spell 10 works out the base defence.
     */
    byte[] IPow;
    /**
     * Column 0 is removed from resistance in spell 9; column 1 plus 2 indexes Skill for a
     * spell-level cap in DispoUseItem.
     */
    byte[][] IEAmend; // 耐性

    /**
     * Read as a spell number in DispoUseMagic and as an inventory slot in DispoUseItem; enemy
     * attacks overwrite it with the enemy type.
     */
    byte SelectItem;                 // 选择项
    /**
     * Message code set by the handlers here, such as 4..11, 19, 100 when MP is short, and 110
     * after an enemy hit.
     */
    byte InfoFlag = 0;              // 信息显示标志
    byte TrapFlag;
    byte DEventFlag;

    short ECount;          // エネミーカウント
    short Enum;            // エネミーの種類
    /**
     * While -1, the stats of an enemy that hits the player are copied for display.
     */
    short EEpos;
    int Damage;            // ダメージ
    short Hp;               // HP
    short MHp;             // MHp
    short Mp;
    short MMp;
    short Def;                    // Def

    /**
     * A slot becomes -1 once its item is used up.
     */
    byte[] Inum;      // 所持アイテム番号
    /**
     * Only slots 1 to 3 are scanned by spells 9 and 10; -1 means nothing equipped.
     */
    byte[] EInum;     // 装備番号
    /**
     * Six resistances, one for each multiplier column of EEAmend.
     */
    short[] DEAmend;  // 属性耐性
    short ADef;                 // 付加防御力
    short ADEAmend;             // 付加属性耐性

    short[] Skill;                    // スキルテーブル

    byte DXpos;            // 位置
    byte DYpos;
    byte DNum;             // ダンジョンの番号
    /**
     * Per spell level, indexed by SelectItem when casting and by item number minus 72 when reading
     * a spell item; never raised past 99.
     */
    byte[] MLv;
    /**
     * Bit 0 and bit 1 are cleared by spells 7 and 8 and by items 69 and 70.
     */
    byte State;  // 状態異常フラグ

    // 宝箱
    byte[] IDXpos;
    /**
     * Three chests; an IDnum of -1 keeps that chest from setting the menu.
     */
    byte[] IDYpos;
    byte[] IDnum;
    /**
     * Twenty drop item numbers from record bytes 22..41.
     */
    byte[] DIDnum;

    /**
     * Ten enemies: EDHp of 0 or less means skipped, EDXpos/EDYpos the top-left tile, EDnum the
     * type; an enemy covers ESize+1 tiles on each side, as all bounds tests use <=.
     */
    short[] EDHp;
    byte[] EDXpos;
    byte[] EDYpos;
    byte[] EDnum;
    /**
     * Ten enemy types for this dungeon; an entry whose DEDfloor is 0 gets no image.
     */
    byte[] DEDnum;
    short[] DEDfloor;

    /**
     * Current and maximum HP of the enemy that last hit the player while EEpos was -1.
     */
    short TEHp;
    short TEMHp;

    // ダンジョン内のメニュー表示を更新
    public void SetDMenu(int StartLine) {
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
        // The menu is rebuilt only when the code changed or StartLine is 1. Example: stepping from
        // plain floor (5118 = 0) onto chest 2 sets 5119 = 2, so the keys become "" and "打开".
        if (WorkData[5118] != WorkData[5119] || StartLine == 1) {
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



    // ダンジョン移動時エネミーの動き
    int k; // 1:上 2:下 3:左 4:右
    int j; // 距离
    int i;
    int l; // 距离
    int m;  // 耐性
    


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
                // Example: enemy at (4,7), player at (5,7) gives l = |−1+0| = 1, an adjacent hit;
                // other distances need the EAway bit.
                l = Math.abs(EDXpos[i] - DXpos + EDYpos[i] - DYpos);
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
            // Only the moved enemy's top-left tile is tested against each other living enemy's
            // square.
            for (l = 0; l < 10; l++) {
                if (
                    i != l && EDHp[l] > 0
                    && EDXpos[i] >= EDXpos[l]
                    && EDXpos[i] <= EDXpos[l] + ESize[EDnum[l]]
                    && EDYpos[i] >= EDYpos[l]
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

    void LoseMp(int MPLevel) {
        // Cost is half the spell level rounded down, at least 1: level 7 costs 3, level 1 costs 1;
        // Mp stops at 0.
        int NotEnough = MPLevel / 2;
        if (NotEnough == 0) {
            NotEnough = 1;
        }
        Mp -= NotEnough;
        if (Mp < 0) {
            Mp = 0;
        }
    }

    // 使用できるかどうか
    boolean CanUseMagic(int MPLevel) {
        // Uses the same cost as LoseMp, so a spell passes here only if LoseMp won't drive Mp below
        // 0. Example: Mp 2, level 7 costs 3, so false.
        int NotEnough = MPLevel / 2;
        if (NotEnough == 0) {
            NotEnough = 1;
        }
        if (Mp - NotEnough < 0) {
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

    /**
     * Top-left of the 9×9 view that limits enemy attacks.
     */
    int pos1, pos2; // 表示範囲の左上

    /**
     * Stage counter: 0 reads the record, 5..17 load dungeon chip images, 18..27 enemy images,
     * 28..36 map chip images, 37..49 jump to 50, where loading is done.
     */
    int pos4; // ダンジョンデータの読み込み段階
    int size1;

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
            DMaxFloor = (short) WorkData[901 + DTotal * 2 + DNum * 79 + 18];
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
        byte CreateTmp;
        CreateTmp = (byte) Math.abs(rnd.nextInt() % 100);
        if (CreateTmp < 1) { // 1%
            return -3;
        }
        else {
            if (CreateTmp < 2) { // 1%
                return -2;
            }
            else {
                if (CreateTmp < 3) { // 1%
                    return -1;
                }
                else {
                    if (CreateTmp < 97) { // 94%
                        return 0;
                    }
                    else {
                        if (CreateTmp < 98) { // 1%
                            return 1;
                        }
                        else {
                            if (CreateTmp < 99) { // 1%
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


    
}
