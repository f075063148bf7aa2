/*
 * Keeps a game's state in fields and moves it through one shared byte buffer, WorkData. DataSave
 * packs the fields into WorkData, high byte first, and writes them to record 5 of the record store
 * "r". DataLoad has FileLoad(5) fill WorkData, then unpacks the bytes in exactly the same order.
 * FileRead fills records 1 to 4 from a bundled resource, so the first save gets ID 5. DispoMain
 * sends each call to the handler for the current GameState. The fields i, j, pos1, size1 and rs
 * are shared scratch state used by all of these methods.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Screen extends FullCanvas implements Runnable {

	private RecordStore rs;

	/**
	 * Used only by FileLoad for the resource "/6"; FileRead declares its own local dis, which
	 * hides this field.
	 */
	private DataInputStream dis = null;

	byte GameState = 0;

	/**
	 * i and j are fields, so the loops in DataSave and DataLoad share them with any other method
	 * that uses them. pos1 is the WorkData cursor and is always pre-incremented. size1 holds the
	 * length found by the last FileLoad.
	 */
	int i, j, pos1, size1;

	byte[][] DMapData;

	/**
	 * Shared buffer for every save, load and file read. It must hold 5130 bytes for FileRead's
	 * read, and 942 + 2*ETotal + ITotal bytes for a save.
	 */
	private byte[] WorkData;

	int KeyStateBack;

	short ITotal, ETotal;

	byte[][] EAMapData;

	int Pnt, Exp;

	short Hp, MHp,
	Mp, MMp,
	Lv,
	Atk, Def;

	byte[] Inum, IAmend,
			EInum, EIAmend;
	short ProgFlag;
	short[] AEAmend, DEAmend;
	short ADef, ADEAmend;
	short[] Knum, Skill;

	byte Fl,
	FXpos, FYpos,
	DXpos, DYpos,
	Dir, DNum;

	byte[] MLv;

	byte[] IFlag;

	byte Away,
	Pcnt,
				State;

	byte[] IDXpos, IDYpos,
	IDnum, IDlock, IDtrap;

	short[] EDHp;
	byte[] EDXpos, EDYpos, EDnum, EDSPnum;

	byte[] TDXpos, TDYpos, TDnum, TDparam;

	/**
	 * Filled by DataLoad with the same 27x27 map bytes that go into DMapData.
	 */
	byte[][] tempautomap = new byte[27][27];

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
				// Makes a single read. size1 receives the number of bytes actually read, which may
				// be fewer than the resource holds, or -1 if it is empty.
				size1 = dis.read(WorkData);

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

		byte[] Buff = new byte[4];
		DataInputStream dis = null;

		try {
			dis = new DataInputStream(getClass().getResourceAsStream("/rpg.dat"));
			// Reads up to 5130 bytes at a time until end of stream. Each read overwrites WorkData
			// from index 0, and fileLength counts the calls.
			while(dis.read(WorkData,0,5130) != -1) {
				fileLength++;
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
}
