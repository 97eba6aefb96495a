/*
 * Strips a fixed-length prefix and markup tokens from julius output lines to leave plain text.
 */
package ogss;

/**
 *
 * 文章のクリア用クラス
 *
 */
public class ClearSentence
{
	/**
	 * julius単語接続確信度部分のクリア
	 */
	public static String clear(String susumi)
	{
		StringBuffer jul = new StringBuffer(susumi);
		// StringBuffer.delete clamps the end index, so a line shorter than 15 characters becomes
		// empty.
		jul.delete(0,15);
		
		String exeScript = jul.toString();
		// " | silE" must be removed before spaces are removed, since the pattern itself contains
		// spaces.
		exeScript = cleardel(cleardel(cleardel(exeScript, " | silE"),"sp")," ");
		
		return exeScript;
	}
	
	public static String clear_s(String susumi)
	{
		StringBuffer jul = new StringBuffer(susumi);
		jul.delete(0,11);
		
		String exeScript = jul.toString();
		exeScript = cleardel(cleardel(cleardel(exeScript, "<s>"),"</s>")," ");
		
		return exeScript;
	}
	
	public static String cleardelf(Object input,Object scls){
		
		String str = (String)input;
		String cls = (String)scls;	
	
		int localIndex = 0;
		
		if((localIndex = str.indexOf(cls)) != -1)
		{
			int localIndex2 = localIndex + cls.length();
			
			StringBuffer sb = new StringBuffer(str);
			sb.delete(localIndex, localIndex2);
			str = sb.toString();
		}
		
		return str;
	}

	
	public static String cleardel(Object input,Object scls)
	{
		String str = (String)input;
		String cls = (String)scls;	
	
		int localIndex = 0;

		// Removing one match can join its neighbours into a new match, which the loop also
		// removes: "sspp" becomes "sp" and then "". The loop ends only for a non-empty cls.
		while((localIndex = str.indexOf(cls)) != -1)
		{
			int localIndex2 = localIndex + cls.length();
			
			StringBuffer sb = new StringBuffer(str);
			sb.delete(localIndex, localIndex2);
			str = sb.toString();
		}
		
		return str;
	}
	
	
}
