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
package hero;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose fields hold the whole game state; DispoDungeon changes them directly
 * instead of passing values around.
 */
public class Screen extends FullCanvas implements Runnable
{
     /**
      * Source for every skill check below; each roll is Math.abs(nextInt() % 100), which always
      * lies in 0..99.
      */
     private Random rnd;
    /**
     * Screen mode code; DispoDungeon sets it to 1, 2, 4, 5 or 6 when leaving dungeon roaming.
     */
    byte GameState = 0;
    byte GameStateBack;
    /**
     * Shared scratch values. In DispoDungeon i, j and k are loop indices and search results, k and
     * l are probe coordinates, l then holds attack power, and m is a distance and then an element
     * index, so none keeps meaning between steps.
     */
    int i, j, k, l, m, q;
    /**
     * pos1 and pos2 are the top-left tile of the 9-tile-wide visible window; pos3 and pos4 are
     * pixel offsets at 12 per tile, used once the window is clamped at a map edge.
     */
    int pos1, pos2, pos3, pos4;
    /**
     * size1 and size2 hold the one-step delta for the facing direction during an attack; size3
     * counts the levels gained by the last kill.
     */
    int size1, size2, size3;
    /**
     * Indexed [row][column]; a tile is walkable when its low seven bits are nonzero.
     */
    byte[][] DMapData;
    /**
     * Index 1 and 2 keep the player's position from before the move; index 5119 holds the code, 0
     * to 6, that the action-key handlers dispatch on.
     */
    private byte[] WorkData;
    private Image[] img;
    /**
     * Bitmask of inputs: the four direction bits are 0x1000, 0x8000, 0x2000 and 0x4000, and
     * 0x10000 or 0x20 acts as confirm in the message states.
     */
    int KeyState;
    /**
     * Copy of the struck enemy's remaining HP and its kind's maximum HP, taken after each hit.
     */
    short TEHp, TEMHp;
    short DispCursor = 0;
    short DMaxFloor;
    
    /**
     * Per enemy kind and element (six columns), a percentage applied to that kind's defence when
     * the element is used.
     */
    byte[][] EEAmend;
    /**
     * Extra tiles an enemy kind covers past its origin; both bounds are inclusive, so size 1
     * covers a 2 by 2 block.
     */
    byte[] ESize;
    short[] EHp;
    short[] EDef;
    short[] EExp;
    /**
     * Per item kind bit flags; the value 4 lets a weapon attack reach past adjacent tiles.
     */
    byte[] IKind;
    byte[][] IEAmend;
    byte SIKind;
    /**
     * -1 means no pending selection or message; otherwise it carries an item, enemy kind or
     * mechanism index, depending on InfoFlag.
     */
    byte SelectItem;
    byte ISpace;
    /**
     * 0 means free movement; other values select a case in the message branch, and several cases
     * advance it through multi-step outcomes.
     */
    byte InfoFlag = 0;
    byte IDpos;
    byte DEventFlag;
    byte IAmendTemp;
    /**
     * Ticks left in a running effect; while nonzero, roaming is paused just as with a pending
     * selection.
     */
    short ECount;
    short Enum;
    short EEnum;
    /**
     * Enemy slot hit last, or -1; when the hit effect ends it is used to clear a dead enemy's
     * slot.
     */
    short EEpos;
    int Damage;
    /**
     * Nonzero requests a floor event at the start of the next call: 1 when HP is at or below 0, 2
     * when slot 0 falls on the deepest floor, 3 once that floor's reward chest is emptied.
     */
    byte EventFlag = 0;

    int Exp;
    short Hp;
    short MHp;
    short Mp;
    short MMp;
    short Lv;
    short Atk;
    byte[] Inum, IAmend, EInum;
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
     * Kill count per enemy kind; it stops rising at 1000.
     */
    short[] Knum;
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
    byte DXpos;
    byte DYpos;
    /**
     * Facing: 0 row+1, 1 row-1, 2 column+1, 3 column-1.
     */
    byte Dir;
    byte DNum;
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
    byte State;

    /**
     * Three chests per floor, indexed by tile code minus one; IDnum -1 marks an emptied chest, and
     * a nonzero IDlock or IDtrap marks it locked or trapped.
     */
    byte[] IDXpos, IDYpos;
    byte[] IDnum, IDlock, IDtrap;
    byte[] DIDnum, IDAmend;
    /**
     * Ten enemy slots; HP 0 marks a free slot, and only slots with HP above 0 block movement or
     * take hits.
     */
    short[] EDHp;
    byte[] EDXpos, EDYpos, EDnum;
    /**
     * Two floor mechanisms per floor: kind 2 respawns an enemy using TDparam as a step counter,
     * and kind 4 triggers when stepped on.
     */
    byte[] TDXpos, TDYpos, TDnum, TDparam;
    
    /**
     * Set to true every time this method moves GameState to 4.
     */
    boolean tempsave = true;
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
                                } else if (IDlock[WorkData[5119] - 1] != 0 && k == -1 && Skill[1] * 5 < (short) Math.abs(rnd.nextInt() % 100))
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
                            q = 941;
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
                                        EEnum = (short) IEAmend[Away + 72][4];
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
                        if (Skill[1] * 5 < (short) Math.abs(rnd.nextInt() % 100))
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
                        if (Skill[1] * 5 < (short) Math.abs(rnd.nextInt() % 100))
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
}
