/*
 * Draws the game's full-screen menus and messages onto a 120 by 120 area: help pages, event
 * messages, skill levels, the item and magic lists, stats and equipment. Each paint method first
 * clears to black with white text, then places rows at offsets built from fw, so that with fw=12
 * the top text row sits at y=60-fw*4=12. The fields i, j, k, pos1 and pos2 are shared scratch
 * state, so one method can overwrite a value that another relies on. Which screen is shown, and
 * how it scrolls, comes from Enum, EventFlag, SIKind, DispCursor, InfoFlag and pos2.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public class Screen extends FullCanvas implements Runnable {
	byte GameStateBack;
	int i;
	int j;
	int k;
	int pos1;
	int pos2;
	int size3;
	/**
	 * Row index of the ">" cursor on the current list or page, and on the ability screen it
	 * chooses which page is drawn.
	 */
	short DispCursor = 0;
	byte[] IKind;
	byte[][] IEAmend;
	byte SIKind;
	byte SelectItem;
	short SInum;
	byte InfoFlag = 0;
	short Enum;
	byte EventFlag = 0;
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
	 * Inventory slots hold an index into IKind, or -1 for an empty slot, and IAmend holds the
	 * matching per-slot value.
	 */
	byte[] Inum;
	byte[] IAmend;
	byte[] EInum;
	byte[] EIAmend;
	short[] AEAmend;
	short[] DEAmend;
	short[] Skill;
	byte[] MLv;
	byte[] DIDnum;
	byte[] EDnum;
	int fw;

    void paintHelp(Graphics g){
    	//Helpの画面を表示する
    	g.setColor(0, 0, 0);
    	g.fillRect(0,0,120,120);
    	g.setColor(255,255,255);
    	// Enum 0 to 4 draws six IOP lines starting at Enum*6, Enum 5 to 7 splits Hmes[Enum-5] at
    	// newlines into eight rows, and any larger value shows the contact text.
    	if(Enum<5){
    		if(Enum==0){
	    		for(i=0;i<6;i++){
	    			g.drawString(IOP[0+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==1){
	    		for(i=0;i<6;i++){
	    			g.drawString(IOP[6+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==2){
	    		for(i=0;i<6;i++){
	    			g.drawString(IOP[12+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==3){
	    		for(i=0;i<6;i++){
	    			g.drawString(IOP[18+i],60-fw*4 , 60-fw*4+i*fw, 0);
	    		}
    		}
    		if(Enum==4){
	    		for(i=0;i<6;i++){
	    			g.drawString(IOP[24+i],60-fw*4 , 60-fw*4+i*fw, 0);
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

}
