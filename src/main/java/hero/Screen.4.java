/*
 * Turns key presses into screen changes for the game's menus: intro, event pages, level-up,
 * selling, magic and item lists, ability pages, equipment, the command menu, help and the map.
 * Each handler reads bit flags from KeyState, updates the shared fields (GameState, DispCursor,
 * SelectItem, SIKind, InfoFlag) and clears KeyState before returning, so each press is handled
 * once. List screens are opened with A == 1, which saves the current state in GameStateBack and
 * fills WorkData. Later calls move the cursor and, on confirm, return to GameStateBack with
 * SelectItem set. The caller then acts on that selection; for example, DispoEquipment swaps gear
 * and DispoGiveItem sells it. Atk, Def, AEAmend and DEAmend always hold totals that include
 * equipped bonuses, so every change removes the old bonus before adding the new one.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Key, menu and state handlers for the game screens: intro, events, level-up, items,
// magic, equipment, commands, help and map.
public class Screen extends FullCanvas implements Runnable {
    /**
     * GameState picks the active handler. GameStateBack is the state a list or event screen
     * returns to when it closes.
     */
    byte GameState = 0,
        GameStateBack;

    /**
     * i and j are shared loop counters reused across methods, so a caller cannot rely on them
     * after calling another handler. pos1 is the highlighted entry's index in WorkData, pos2 is
     * the first visible entry, and size3 counts the level-up points left to spend.
     */
    int i,
        j,
        q,
        pos1,
        pos2,
        pos4,
        size3;

    /**
     * Filled when a list opens: inventory slot numbers for items, magic indices for magic, plus a
     * leading 100 when SIKind is 1.
     */
    private byte[] WorkData;
    private Image[] img;

    /**
     * Bit set of pending key presses; every handler resets it to 0 at the end.
     */
    int KeyState;
    short TEMHp;
    /**
     * Highlighted row. Its range depends on the screen: 0..3 for level-up and equipment, 0..4 for
     * the command menu, and 0..6 visible rows in lists.
     */
    short DispCursor = 0;

    /**
     * Tables indexed by item id. IPow is added to Atk or Def when equipped, IValue is the sale
     * value, ISkill is the Skill[0] needed to equip, and IKind is a bit mask matched against
     * SIKind.
     */
    byte[] IPow,
            IValue,
            ISkill,
            IKind;
    /**
     * Six extra effect values per item id. Rows from 72 on belong to magic, and column 2 of those
     * rows is the magic kind compared with SIKind.
     */
    byte[][] IEAmend;
    /**
     * For item lists SIKind is a bit mask (3, 8, 16, 32, or -1 to match any nonzero IKind); for
     * magic it is a kind number. SelectItem is the chosen inventory slot or magic index, or -1 for
     * none.
     */
    byte SIKind, SelectItem;
    short SInum;
    /**
     * 0 means no message. The equipment screen sets 1 or 2 to refuse a change and freezes its
     * cursor until cleared. In the magic list, 100 blocks the confirm that set it.
     */
    byte InfoFlag = 0;
    short ECount, Enum;
    byte EventFlag = 0;
    /**
     * Capped at 999999999 when items are sold.
     */
    int Pnt;
    short Hp,
            MHp,
            Mp,
            MMp,
            Lv,
            Atk,
            Def;
    /**
     * Inum holds 20 inventory slots, each an item id or -1, with per-slot modifiers in IAmend.
     * EInum holds 4 equipped slots: slot 0 feeds Atk and AEAmend, slots 1..3 feed Def and DEAmend;
     * EIAmend holds their modifiers.
     */
    byte[] Inum, IAmend, EInum, EIAmend;
    short AEAmend[], DEAmend[]; // extra effects applied when attacking / defending
    /**
     * Raised one point per level. Skill[0] and Skill[1] drive HP, Atk and Def; Skill[2] and
     * Skill[3] drive MP and the amend arrays; Skill[0] also gates equipping.
     */
    short[] Skill;
    byte Fl;
    /**
     * Level of each of the 12 magics; only levels above 0 are listed, and casting kind 0 costs
     * ceil(level/2) MP.
     */
    byte[] MLv;
    byte State;
    GameMidlet midlet;

    public void DispoIntro() {
        // Any other key is dropped, because KeyState is cleared whether or not the intro advanced.
        if ((KeyState & 0x40000) != 0) {
            GameState = 1;
            InfoFlag = 0;
            if (DataLoad() == 0) {
                DispCursor = 2;
            } else {
                DispCursor = 1;
                DispCursor = 3;
            }
            q = 941;
            SetMenu("确定", "退出");
        }
        KeyState = 0;
    }

    /**
     * With A == 1 it opens page j = 0 in state 13; later calls flip between pages 0 and 1 and
     * close the event on key 0x40000.
     */
    public void DispoEvent(int A) {
        if (A == 1) {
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
                    SetMenu("", "进入");
                } else if (GameStateBack == 1) {
                    q = 941;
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
     * With A == 1 it opens state 12. Each confirm then spends one of size3 points on
     * Skill[DispCursor] and recomputes the dependent stats.
     */
    public void DispoLevelUp(int A) {
        if (A == 1) {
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
                IAmend[SelectItem] = (byte) 0;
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
     * With A == 1 it saves the caller's state and lists every known magic whose kind column
     * matches SIKind. For SIKind 1, a marker entry 100 comes first.
     */
    public void DispoSelectMagic(int A) {
        if (A == 1) {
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
     * With A == 1 it lists inventory slots whose item kind shares a bit with SIKind. WorkData
     * stores slot numbers, not item ids, so SelectItem indexes Inum directly.
     */
    public void DispoSelectItem(int A) {
        if (A == 1) {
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

    // Swaps the selected item with equipment slot A, adjusting attack (slot 0) or defence (others)
    public void DispoEquipmentIC(int A) {
        // The old item's bonuses come off first, skipped when the slot is empty (-1).
        if (A == 0) {
            if (EInum[0] != -1) {
                Atk -= IPow[EInum[0]] + EIAmend[0];
                i = 0;
                while (i < 6) {
                    AEAmend[i] -= IEAmend[EInum[0]][i];
                    i++;
                }
            }
        } else if (EInum[A] != -1) {
            Def -= IPow[EInum[A]] + EIAmend[A];
            i = 0;
            while (i < 6) {
                DEAmend[i] -= IEAmend[EInum[A]][i];
                i++;
            }
        }
        // The swap moves the modifier with the item. The old equipment, or -1, lands in the chosen
        // bag slot, so an empty slot simply takes the item out of the bag.
        byte tempnum;
        tempnum = EInum[A];
        EInum[A] = Inum[SelectItem];
        Inum[SelectItem] = tempnum;
        tempnum = EIAmend[A];
        EIAmend[A] = IAmend[SelectItem];
        IAmend[SelectItem] = tempnum;
        // After the swap EInum[A] holds the chosen item, never -1, since lists only offer occupied
        // slots, so the bonuses are added without a check.
        if (A == 0) {
            Atk += IPow[EInum[0]] + EIAmend[0];
            i = 0;
            while (i < 6) {
                AEAmend[i] += IEAmend[EInum[0]][i];
                i++;
            }
        } else {
            Def += IPow[EInum[A]] + EIAmend[A];
            i = 0;
            while (i < 6) {
                DEAmend[i] += IEAmend[EInum[A]][i];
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
                    q = 941;
                    SetMenu("确定", "退出");
                    DispCursor = 2;
                    break;
                case 4:
                    midlet.destroyApp(false);
                    ((MIDlet) midlet).notifyDestroyed();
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

}
