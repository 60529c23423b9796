/*
 * Static helpers for a MIDP application: loading and slicing images, packing ints as big-endian
 * bytes, picking random ranges, splitting seconds, and keeping data in one record store. initDB
 * must run first so the store holds 21 records. Ids 1 to 20 each hold one int time, where 0 means
 * none, and id 21 holds two ints for a saved stage and count. addDB reads the current value
 * through getTime and writes only a smaller or first time, while save and load rewrite and read
 * record 21. Each store method opens and closes the store itself and logs failures instead of
 * throwing them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Resource {
	/**
	 * Prints only the device locale property; every member except image2Bytes is static, and that
	 * one needs an instance for getClass.
	 */
	public Resource(){
		System.out.println("System Info:"+System.getProperty("microedition.locale"));
	}

	public static Image loadImage(String path){
		Image im = null;
		try {
			// An empty path yields a blank mutable 128 by 128 image; any creation failure is
			// logged and null is returned.
			if(path.equals(""))
				im = Image.createImage(128,128);
			else
				im = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("loadImage exception: "+e.toString());
		}
		return im;
	}

	public static byte[] toBytes(int n){
		byte[] res = null;
		try{
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(temp);
			// writeInt emits four big-endian bytes, so 1 becomes 00 00 00 01; the result stays
			// null if writing fails.
			out.writeInt(n);
			res = temp.toByteArray();
			out.close();
			temp.close();
		}catch(Exception e){
			System.out.println("int toBytes exception: "+e.toString());
		}
		return res;
	}

	public static byte[] toBytes(int n1,int n2){
		byte[] res = null;
		try{
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(temp);
			// Eight bytes with n1 first, matching the two readInt calls in load.
			out.writeInt(n1);
			out.writeInt(n2);
			res = temp.toByteArray();
			out.close();
			temp.close();
		}catch(Exception e){
			System.out.println("intintint tobytes excepiton:"+e.toString());
			return null;
		}
		return res;
	}

	private static final String STORE_NAME = "picture";
	/**
	 * Offset for type 4 times, which live at id+PHB_NUM+7: id 1 maps to record 11 and id 10 maps
	 * to record 20, the last time record.
	 */
	private static final int PHB_NUM = 3;
	
	/**
	 * Type 3 uses id as the record directly and type 4 shifts it; any other type writes nothing.
	 * Returns true only when a new time was written.
	 */
	public static boolean addDB(int time, int id, int type){
		boolean ret = false;
		RecordStore rs = null;
		System.out.println("start addRecord!");
		try {
			// getTime closes the store, so each stored time is read before the store is opened here.
			if(type==3){
				int recordTime = getTime(id);
				rs = RecordStore.openRecordStore(STORE_NAME,true);
				// store only a better time or a first time
				if(time<recordTime||recordTime==0){
					// Worked case: a stored 0 for id 5 is replaced by 90; a stored 90 is then
					// replaced by 75 but not by 120.
					byte[] data = toBytes(time);
					rs.setRecord(id,data,0,data.length);
					ret = true;
				}
				else ret = false;
			}else if(type==4){
				// A stored 0 means no time yet, so any value replaces it. A -1 from a failed read
				// blocks the write unless time is below -1.
				int recordTime = getTime(id+PHB_NUM+7);
				rs = RecordStore.openRecordStore(STORE_NAME,true);
				if(time<recordTime||recordTime==0){
					byte[] data = toBytes(time);
					rs.setRecord(id+PHB_NUM+7,data,0,data.length);
					ret = true;
				}
				else ret = false;
			}
			
		} catch (Exception e) {
			System.out.println("addDB exception: "+e.toString()); 
		}finally{
			if(rs!=null)
				try {
					rs.closeRecordStore();
				} catch (Exception e1) {
				}
		}
		return ret;
	}

	/**
	 * Returns the int stored in record id, 0 for an empty record, and -1 when the store or record
	 * cannot be read, such as an id with no record.
	 */
	public static int getTime(int id){
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_NAME,true);
			System.out.println("db lengh3:"+rs.getNumRecords());
			byte[] data = rs.getRecord(id);
			System.out.println("get score");
			if(data==null)
				return 0;
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			int ret = dis.readInt();
			dis.close();
			bais.close();
			return ret;
		} catch (Exception e) {
			System.out.println("getInt Exception: "+e.toString());
			return -1;
		}finally{
			if(rs!=null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
	}

	public static void initDB(){
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_NAME,true);
			System.out.println("db length0: "+rs.getNumRecords());
			// Only an empty store is filled, so later calls keep saved times; records get ids 1 to
			// 20 in the order they are added, because record ids start at 1.
			if(rs.getNumRecords()==0){
				for(int i=0;i<20;i++)
					rs.addRecord(toBytes(0), 0, toBytes(0).length);
				// record 21 holds the saved stage and count
				rs.addRecord(toBytes(0,0), 0, toBytes(0,0).length);
				System.out.println("db length2: "+rs.getNumRecords());
			}
		} catch (Exception e) {
			System.out.println("initDB exception :"+e.toString()); 
		}finally{
			if(rs!=null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
	}


	/**
	 * Overwrites record 21 with stage then n; if initDB has not created that record, setRecord
	 * fails and the error is only logged.
	 */
	public static void save(int stage,int n){
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_NAME,true);
			System.out.println("save stage="+stage);
			System.out.println("save n="+n);
			byte[] data = toBytes(stage,n);
			rs.setRecord(21,data,0,data.length);
		} catch (Exception e) {
			System.out.println("sava exception :"+e.toString()); 
		}finally{
			if(rs!=null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Returns {stage, n} from record 21, or null when the record is empty or any read fails.
	 */
	public static int[] load(){
		System.out.println("load");
		int[] res = new int[2];
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_NAME,true);
			byte[] data = rs.getRecord(21);
			if(data==null)
				return null;
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			res[0] = dis.readInt();
			res[1] = dis.readInt();
			dis.close();
			bais.close();
			System.out.println("load stage="+res[0]);
			System.out.println("load n="+res[1]);
			return res;
		} catch (Exception e) {
			System.out.println("load exception :"+e.toString());
		}finally{
			if(rs!=null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
		return null;
	}


	private static Random random = new Random();
	public static int getRandomInt(int from, int to){
		if(from>=to){
			throw new IllegalArgumentException("Parameter exception:["+from+" must < ["+to+"]");
		}
		// The >>>1 shift clears the sign bit so the remainder is never negative, and the range is
		// inclusive: from 1 and to 6 give a remainder of 0 to 5 and a result of 1 to 6.
		int i = (random.nextInt()>>>1) % (to-from+1);
		return i+from;
	}


	/**
	 * Decodes encoded image bytes such as a PNG; returns null on failure.
	 */
	public static Image createImgFromBytes(byte[] data){
		Image img = null;
		try {
			img = Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			System.out.println("createImg exception: "+e.toString());
			return null;
		}
		return img;
	}
	
	 public byte[] image2Bytes(String path) {
	        byte[] res = null;
	        try {
	            // Copies the class resource one byte at a time until read returns -1; null is
	            // returned if it fails.
	            InputStream is = getClass().getResourceAsStream(path);
	            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	            int ch;
	            while ((ch = is.read()) != -1) {
	                outStream.write(ch);
	            }
	            res = outStream.toByteArray();
	            
	            outStream.close();
	            is.close();
	        } catch (Exception ex) {
	            System.out.print("image2Bytes exception :" + ex.toString());
	        }
	        return res;
	    }

	

	public static Image[] divideImage(String name, int n){
		Image bigImg = loadImage(name);
		// Tiles are width/n by height/n, so leftover pixels on the right and bottom are dropped:
		// 128 wide with n of 3 gives 42-pixel tiles covering 126 columns.
		int partWidth = bigImg.getWidth()/n;
		int partHeight = bigImg.getHeight()/n;
		try {
			Image[] res = new Image[n*n];
			int index = 0;
			for(int i=0;i<n;i++)
				for(int j=0;j<n;j++){
					// A new scratch image for each tile: the immutable copy reads its pixels only
					// when it is first drawn, so a scratch image must not be redrawn.
					Image temp = Image.createImage(partWidth, partHeight);
					Graphics g = temp.getGraphics();
					// Negative offsets shift tile (i, j) to the scratch origin; tiles fill res row
					// by row, so index equals i*n+j.
					g.drawImage(bigImg, -j*partWidth, -i*partHeight, Graphics.LEFT|Graphics.TOP);
					res[index]=Image.createImage(temp);
					index++;
				}
			bigImg = null;
			return res;
		} catch (Exception e) {
			System.out.println("divideImage exception :"+e.toString()); 
		}
		return null;
	}

	public static int[] getTimeFromSeconds(int seconds){
		int[] time = new int[3];
		// Splits into hours, minutes and seconds: 3725 gives 1, 2 and 5.
		time[0] = seconds/3600;
		time[1] = seconds%3600/60;
		time[2] = seconds%3600%60;
		return time;
	}


}
