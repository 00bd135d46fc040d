/*
 * Keeps the settings and the score table in static arrays and saves each as record 1 of its own
 * record store, "config" or "score". Every read or write goes through open(), which first closes
 * any store left open, so at most one is open and callers finish with closeRMS(). The score record
 * is 11 pairs of ints followed by lastScoreIndex, read and written in that order.
 */
package resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RMS {
	
	// {difficulty, sound, volume}: -1 easy / sound on, 1 hard / sound off, volume 1..10
	public static byte[] gConfigData = {-1, -1, 5};
	// row 0 the newest game, rows 1..10 the ten best: {level*10 + character, score}, level 0 empty
	public static int[][] gSaveData = new int[11][2];
	// MenuRanking marks row lastScoreIndex - 1: the newest game's row plus one, 0 when it missed the ten
	public static int lastScoreIndex = 0;
	private static RecordStore rs = null;
	
	/**
	 * An empty or failing store leaves the current values; otherwise the stored array replaces
	 * gConfigData whole.
	 */
	public static void readConfigData(){
		byte[] data = readRecord("config");
		if(data != null){
			gConfigData = data;
		}
	}
	public static void setConfigData(byte[] data){
		writeRecord("config", data);
		// Copies into the existing array instead of keeping the caller's, and only the first three
		// bytes.
		System.arraycopy(data, 0, gConfigData, 0, 3);
	}
	/**
	 * If the record is short, the rows read before the failure are replaced and the rest keep
	 * their old values.
	 */
	public static void readScoreData(){
		byte[] data = readRecord("score");
		if(data == null){
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try{
			for(int j = 0 ; j < 11 ; j++){
				gSaveData[j][0] = in.readInt();
				gSaveData[j][1] = in.readInt();
			}
			lastScoreIndex = in.readInt();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	public static void setScoreData(int record, int score){
		// Reloads first so the new game merges with the stored table, not with whatever is in
		// memory.
		readScoreData();
		gSaveData[0] = new int[]{record, score};
		lastScoreIndex = 0;
		for(int j = 1 ; j < 11 ; j++){
			// The first empty row or lower score takes the new entry, and equal scores go below
			// the older one. With 1000..100 stored, a new 500 lands in row 7 under the old 500,
			// and lastScoreIndex becomes 8.
			if(gSaveData[j][0] == 0 || score > gSaveData[j][1]){
				// Rows below shift down one place and the old row 10 drops off.
				for(int k = 10 ; k > j ; k--){
					gSaveData[k] = gSaveData[k - 1];
				}
				gSaveData[j] = new int[]{record, score};
				lastScoreIndex = j + 1;
				break;
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try{
			for(int j = 0 ; j < 11 ; j++){
				out.writeInt(gSaveData[j][0]);
				out.writeInt(gSaveData[j][1]);
			}
			out.writeInt(lastScoreIndex);
		}catch(IOException e){
			e.printStackTrace();
		}
		writeRecord("score", bytes.toByteArray());
	}
	/**
	 * Does nothing when no store is open; rs is cleared even when closing fails.
	 */
	public static void closeRMS(){
		if(rs != null){
			try{
				rs.closeRecordStore();
			}catch(RecordStoreException e){
				e.printStackTrace();
			}
			rs = null;
		}
	}
	private static byte[] readRecord(String name){
		try{
			open(name);
			// Only record ID 1 is used, the first ID a new store hands out.
			if(rs.getNumRecords() > 0){
				return rs.getRecord(1);
			}
		}catch(RecordStoreException e){
			e.printStackTrace();
		}
		return null;
	}
	private static void writeRecord(String name, byte[] data){
		try{
			open(name);
			if(rs.getNumRecords() == 0){
				rs.addRecord(data, 0, data.length);
			}else{
				rs.setRecord(1, data, 0, data.length);
			}
		}catch(RecordStoreException e){
			e.printStackTrace();
		}
	}
	private static void open(String name) throws RecordStoreException{
		closeRMS();
		// true creates the store when it does not exist yet.
		rs = RecordStore.openRecordStore(name, true);
	}
}
