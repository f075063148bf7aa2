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
package hero;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public class Screen extends FullCanvas implements Runnable {

    private Random rnd ;
    byte GameState = 0, GameStateBack ;
    /**
     * Shared scratch counters. DispoField tests i after its loops, so any code placed between such
     * a loop and its test must leave i untouched.
     */
    int i, j, k, l, m, q, pos4 ;
    /**
     * Tile grid indexed [row][column]. Placement loops only accept cells holding 1, and -1 marks a
     * cell reserved during generation until it is restored.
     */
    byte [][] DMapData ;
    private byte [] WorkData ;
    private Image [] img ;
    int KeyState ;

    short DispCursor = 0 ;
    byte [] FDXpos, FDYpos, FDDispFlag ;
    short DMaxFloor, DTotal ;
    short [] EHp ;
    byte [] IARate ;
    /**
     * EAMapData is reallocated as a copy of DMapData every time a floor is generated.
     */
    byte InfoFlag = 0, TrapFlag, DEventFlag , EAMapData [][] ;
    short ECount, Enum, EEpos ;
    byte EventFlag = 0 ;
    short ProgFlag ;
    short ADef, ADEAmend ;
    short [] Skill ;
    byte Fl, FXpos, FYpos, DXpos, DYpos, Dir, DNum, Pcnt ;
    byte [] IDXpos, IDYpos, IDnum, IDlock, IDtrap, DIDnum, IDAmend ;
    short [] EDHp ;
    byte [] EDXpos, EDYpos, EDnum, EDSPnum, DEDnum ;
    short [] DEDfloor ;
    byte [] TDXpos, TDYpos, TDnum, TDparam ;

    /**
     * Receives its own copy of the finished floor map at the end of each generation.
     */
    byte [][] tempautomap = new byte [27][27] ;
    boolean tempsave = true ;

    int temp = 0 ;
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
                    i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                    j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                } while ( DMapData [i][j] != 1 ) ;
                DMapData [i][j] = 2 ;
//扉の位置を確定する
                if ( ( Fl - 1 ) % ( DNum + 1 ) == 0 ) {
                    do {
                        i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                        j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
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
                                i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                                j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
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
                                TDparam [k] = ( byte ) ( rnd.nextInt () % 2 + 1 ) ;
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
                    i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                    j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                } while ( DMapData [i][j] != 1 ) ;
                DXpos = ( byte ) j ;
                DYpos = ( byte ) i ;
//アイテムの位置を決める
                l = 0 ;
                for ( k = 0 ; k < 3 ; k++ ) {
                    do {
                        i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                        j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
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
                        i = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
                        j = ( short ) ( Math.abs ( rnd.nextInt () % 26 ) + 1 ) ;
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
                        l = ( short ) Math.abs ( rnd.nextInt () % 10 ) ;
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
            // Before generation, only floor 0 calls DDataLoad; temp counts those calls.
            if ( Fl == 0 ) {
                temp++ ;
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
                        q = 941 ;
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

}
