/*
 * Loads the native library when the class is first used and passes signature checks to its native
 * method.
 */
package hk.taldazo.common.tool;

public class EncryptTool {
	static {
		try {
			System.loadLibrary("cloudtool");
		} catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	public static int verifySign(byte[] bytes,byte[] signature){
		return checkSign(bytes, signature);	
	}
	
	private static native int checkSign(byte[] bytes,byte[] signature);
}
