/*
 * Draws every screen of the game onto a 120-pixel-square canvas: the command menu, the dungeon
 * automap, the initialization error screens, a scrolling 9x9 tile view of the dungeon and of the
 * field, the timed title sequence, and item names with their modifier. The dungeon and field
 * painters share the pos1 to pos4 fields. pos1 and pos2 pick the top-left tile of the visible
 * window, and pos3 and pos4 shift the player sprite off the centre when that window is clamped at
 * a map edge. paintDungeon sets the top bit of every DMapData cell it shows, and paintAutoMap
 * reads that bit later. The loop counters i, j, k and l are fields reused by every painter.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends FullCanvas implements Runnable {// 雑多な画面処理系
	/**
	 * Each title paint adds one while q is below 941, and values 0 to 578 select a scene. Any
	 * larger value is forced to 940 and then incremented to 941, which is the menu. 942 shows a
	 * separate notice.
	 */
	int q;// タイトル画面の進行カウンタ・状態
	// 表示範囲の左上タイル位置(pos1, pos2)とキャラ表示のずれ(pos3, pos4)
	int pos1;
	int pos2;
	/**
	 * pos3 and pos4 are in pixels and go negative near the low edge: with DXpos 2, pos3 is -24 and
	 * the hero is drawn at x 30, two tiles left of centre.
	 */
	int pos3;
	int pos4;
	/**
	 * Holds 9 normally and 8 while the message bar covers the bottom row, so items and enemies in
	 * that row are not drawn.
	 */
	int size1;// 描画対象の行数
	byte[][] DMapData;// ダンジョンマップ(最上位ビットは表示済みの印)
	private byte[] WorkData;
	private Image[] img;
	/**
	 * The command menu draws its items at rows 0 to 4 and the title menu at rows 1 to 4, so the
	 * valid cursor range differs between the two menus.
	 */
	short DispCursor = 0;// メインメニュー・タイトルメニュー共通
	short DMaxFloor;// 最下層の階数
	byte[] DLv;// 現在地のレベル
	byte[] ESize;// 種類別の敵の大きさ
	byte SelectItem;// 拾ったアイテム or 現在選択中のアイテム
	/**
	 * Read by paintInit (0 is loading, 1 and 101 are fixed messages), by paintDungeon (below 4
	 * means no bar, 100 an item name, 110 an enemy name, 120 or 121 a fixed text, any other value
	 * Dmes[InfoFlag - 4]) and by paintField and paintTitle, which show the loading screen instead.
	 */
	byte InfoFlag = 0;// いろいろな情報表示
	byte IAmendTemp;// 拾ったアイテムや場所 or 現在選択中のアイテムの矯正値
	/**
	 * Only values 0 to 8 are drawn, as img[42 + value].
	 */
	byte[][] EAMapData;// 描画用のマップタイル番号
	// 変身関連
	short ECount;
	short Enum;
	short EEnum;
	short EEpos;
	byte Fl;
	byte FXpos;
	byte FYpos;
	byte DXpos;
	byte DYpos;
	byte Dir;// キャラの向き
	byte DNum;// 現在地のダンジョン番号(-1はなし)
	/**
	 * Three item slots: IDnum of -1 marks an empty slot, and IDlock picks the sprite img[19 +
	 * IDlock].
	 */
	byte[] IDXpos;
	byte[] IDYpos;
	byte[] IDnum;
	byte[] IDlock;
	byte[] EDXpos;// 敵の場所を記憶（各階層）
	byte[] EDYpos;
	byte[] EDnum;
	/**
	 * EDSPnum is added to 32 to pick the enemy sprite. EDnum indexes ESize, and a slot whose
	 * EDXpos is 0 is never drawn.
	 */
	byte[] EDSPnum;
	About about;
	Logo logo;
	short w;
	short h;
	int fw;
	Image coimg;
	GameMidlet midlet;
	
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

	/**
	 * Filled only once, from the first 9x9 window paintDungeon draws while tempsave is true.
	 * tempautox and tempautoy keep that window's top-left tile.
	 */
	byte[][] tempautomap = new byte[27][27];
	int tempautox;
	int tempautoy;
	boolean tempsave = true;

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

	int i;
	int j;
	int k;
	int l;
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
					g.drawImage(img[19 + IDlock[i]], (short) 
							(6 + (IDXpos[i] - pos1) * 12),
							(short) (12 + (IDYpos[i] - pos2) * 12),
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
					g.drawImage(img[EDSPnum[i] + 32], (short)
							(6 + (EDXpos[i] - pos1) * 12),
							(short) (12 + (EDYpos[i] - pos2) * 12),
							g.TOP | g.LEFT);
					if (EEpos == i && ECount != 0 && EEnum != 0)
						g.drawImage(img[EEnum], (short) (6 + (EDXpos[i] - pos1) * 12),
								(short) (12 + (EDYpos[i] - pos2) * 12), g.TOP | g.LEFT);
				} else {
					g.drawImage(img[EDSPnum[i] + 32], (short) (6 + (EDXpos[i] - pos1) * 12),
							(short) (12 + (EDYpos[i] - pos2) * 12),g.TOP | g.LEFT);
					if (EEpos == i && ECount != 0 && EEnum != 0)
						g.drawImage(img[EEnum], (short) (12
								+ (EDXpos[i] - pos1) * 12),
								(short) (18 + (EDYpos[i] - pos2)
										* 12), g.TOP | g.LEFT);
				}
			}
		}

		// 主人公(変身対応)
		g.drawImage(img[15 + Dir], (short) (54 + pos3), (short) (60 + pos4), g.TOP | g.LEFT);

		// The transformation overlay img[Enum] is drawn over the hero while ECount is nonzero.
		if (ECount != 0 && (Enum) != 0) {
			g.drawImage(img[Enum], (short) (54 + pos3), (short) (60 + pos4), g.TOP | g.LEFT);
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

			g.drawImage(img[15 + Dir], (short) (54 + pos3),
					(short) (60 + pos4), g.TOP | g.LEFT);
		} else {
			paintNowLoading(g, 1);
		}
	}

	/**
	 * Each q range is one scene. The grid-line loops cover the picture with black lines on every
	 * row and column whose j % 10 passes a threshold tied to q, which gives a fade effect.
	 */
	void paintTitle(Graphics g) {//タイトル画面
		if (InfoFlag != 3) {
			if (q < 941) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 120, 120);
				if (0 <= q && q <= 24) {
					g.setColor(0xFFFFFF);
					for (i = 0; i < 2; i++) {
						g.drawString(E[i], 60 - fw * 4,
								60 - fw + i * fw,g.TOP|g.LEFT);
					}

				} else if (25 <= q && q <= 60) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// At q 35 the lines with j % 10 of 5 or more stay black. By q 40 none
						// remain, so the picture is fully revealed.
						if (j % 10 >= q - 30) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 2; i++) {
						g.drawString(E[2 + i],
								60 - fw * 4, 60 - fw + i
										* fw,g.TOP|g.LEFT);
					}
				} else if (61 <= q && q <= 145) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(E[4 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (146 <= q && q <= 181) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// From q 146 to 155 the threshold is negative and nothing is covered. By q
						// 165 every line is black.
						if (j % 10 <= q - 156) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					g.drawString(E[12], 60 - fw * 4, 64
							- fw,g.TOP|g.LEFT);
				} else if (182 <= q && q <= 267) {
					if (q % 10 == 2) {
					} else if (q % 10 == 4) {
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(E[13 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (268 <= q && q <= 352) {
					if (q % 10 == 2) {
					} else if (q % 10 == 4) {
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 8; i++) {
						g.drawString(E[21 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (353 <= q && q <= 436) {
					if (q % 10 == 2) {
					} else if (q % 10 == 4) {
					}
					g.setColor(0xCC0000);
					for (i = 0; i < 7; i++) {
						g.drawString(E[29 + i], 60 - fw
								* 4, 60 - fw * 4 + i * fw,g.TOP|g.LEFT);
					}
				} else if (437 <= q && q <= 452) {
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						if (j % 10 <= q - 442) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 4; i++) {
						g.drawString(E[36 + i], 60 - fw
								* 4, 60 - fw * 2 + i * fw,g.TOP|g.LEFT);
					}
				} else if (453 <= q && q <= 492) {
					g.drawImage(img[52], 0, 36, g.TOP | g.LEFT);
					g.setColor(0, 0, 0);
					for (j = 0; j < 137; j += 1) {
						// Same reveal as the first fade: at q 453 everything is covered, and by q
						// 463 nothing is.
						if (j % 10 >= q - 453) {
							g.drawLine(0, j, 120, j);
							g.drawLine(j, 0, j, 120);
						}
					}
					g.setColor(0xFFFFFF);
					for (i = 0; i < 4; i++) {
						g.drawString(E[36 + i], 60 - fw
								* 4, 60 - fw * 2 + i * fw,g.TOP|g.LEFT);
					}
				} else if (493 <= q && q <= 578) {
					g.drawImage(img[52], 0, 36, 0);
					g.setColor(0xFFFFFF);
					for (i = 0; i < 7; i++) {
						g.drawString(E[40 + i], 60 - fw
								* 4, 60 - fw * 3 + i * fw,g.TOP|g.LEFT);
					}
				} else {
					// Reaching 941 after the increment below switches to the menu branch.
					q = 940;
				}
				q += 1;
			} else if (q == 941) {//メニュー(最初の)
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
			} else if (q == 942) {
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
	void paintItemName(Graphics g, int width, int height, byte IType, byte IAmend) {// 矯正値つき武器名称の表示

		if (IAmend == 0) {
			g.drawString(IName[IType], width, height, g.TOP | g.LEFT);
		} else if (IAmend > 0) {
			g.drawString(IName[IType] + "+" + IAmend, width, height, g.TOP
					| g.LEFT);
		} else if (IAmend < 0) {
			g.drawString(IName[IType] + "" + IAmend, width, height, g.TOP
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
