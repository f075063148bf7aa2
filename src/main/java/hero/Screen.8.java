/*
 * A full-screen canvas that runs the game's title menu, staged loading and on-screen status
 * display as small state machines. They are driven by GameState and the InfoFlag sub-state.
 * keyPressed and keyReleased set and clear bits in KeyState, and the Dispo methods read those bits
 * and reset KeyState once they act on a key. DispoInit does one loading stage per call: it parses
 * WorkData into parallel per-record arrays and raises pos4, which paintNowLoading draws as a bar
 * up to 50 pixels wide. The counters i and j are shared fields, so a paint method that reuses them
 * changes the state another method relies on.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Screen extends FullCanvas implements Runnable {
	/**
	 * Bit set of keys: 0x1000 up, 0x2000 left, 0x4000 right, 0x8000 down, 0x10000 fire, 0x800
	 * pound, 0x400 star, 2 to 32 for keys 1 to 5, 0x20000 left soft and 0x40000 right soft.
	 * keyReleased never clears the soft-key bits, so handlers must zero KeyState after using them.
	 */
	int KeyState;
	byte PlayFlag;
	byte GameState = 0;
	/**
	 * DispoInit keeps its stage number in i between calls, and paintIntro also uses i as a loop
	 * variable.
	 */
	int i;
	int j;
	int k;
	int q;
	int pos1;
	int pos4;
	int size1;

	byte[][] DMapData;
	private byte[] WorkData;
	private Image[] img;
	short TEHp;
	short TEMHp;
	short DispCursor = 0;
	byte[] FDXpos, FDYpos, FDDispFlag;
	short DTotal, ITotal, ETotal;
	byte[] DLv;
	byte[][] EEAmend;
	byte[] EAway, ESpnum, ESize;
	short[] EHp, EAtk, EDef, EExp;
	byte[] EPnum, IPow, IValue, ISkill, IKind;
	byte[][] IEAmend;
	byte[] IARate;
	byte SelectItem;
	byte InfoFlag = 0;
	byte[][] EAMapData;
	String msg = "fg";
	short ECount;
	short EEpos;
	short Hp, MHp;
	short Mp;
	short Lv;
	short[] Knum;
	byte Fl;
	byte[] IFlag;
	byte State;
	int fw;
	Image coimg, topimg, armyimg, powerimg;
	int bushu;
	GameMidlet midlet;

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

						q = 942;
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

					Display.getDisplay((MIDlet) midlet).setCurrent(new About(midlet));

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
				(midlet).notifyDestroyed();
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
			// If q is above 939, for example 941 set just above, the next call returns to the
			// menu.
			if ((KeyState & 0x40000) != 0) {
				InfoFlag = 0;
				q = 941;
				SetMenu("确定", "退出");
				KeyState = 0;
			}
			if (q > 939) {
				InfoFlag = 0;
				SetMenu("确定", "退出");
				KeyState = 0;
			}
		} else if (InfoFlag == 5) {
			// The right soft key goes back to the menu with entry 2 selected. The left soft key
			// reinitialises the game and starts through sub-state 2.
			if ((KeyState & 0x40000) != 0) {
				InfoFlag = 0;
				q = 941;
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
							DTotal = (short) (WorkData[0]);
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
					(midlet).notifyDestroyed();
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
				g.drawString(IOP[i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (51 <= j && j <= 100) {
			for (i = 0; i < 6; i++) {
				g.drawString(IOP[6 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (101 <= j && j <= 150) {
			for (i = 0; i < 6; i++) {
				g.drawString(IOP[12 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (151 <= j && j <= 200) {
			for (i = 0; i < 6; i++) {
				g.drawString(IOP[18 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (201 <= j && j <= 250) {
			for (i = 0; i < 6; i++) {
				g.drawString(IOP[24 + i],
						60 - fw * 4,
						60 - fw * 4 + i * fw,
						0);
			}

		} else if (251 <= j && j <= 300) {
			for (i = 0; i < 6; i++) {
				g.drawString(IOP[30 + i],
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
}
