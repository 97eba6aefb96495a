/*
 * Yes/no checks on julius output lines, each returning 1 or 0.
 */
package ogss;

import java.util.StringTokenizer;

public class ClassifyFunction {
	
	//定項判定
	public static int distinctCmscore(String input){
		
		int judge = 0; 
		String tmp;
		
		//cmscoreによって判定
		StringTokenizer token= new StringTokenizer(input, " "); //token = cmscore
		// Skips the leading label; any later score at or below zero gives 1, e.g. "cmscore1: 0.5
		// 0.0" gives 1.
		token.nextToken();
		while(token.hasMoreTokens()){	
			tmp = token.nextToken();
			if(Double.valueOf(tmp) <= 0){
				judge = 1;
				break;
			}
		}
		
		return judge;
	}
	
	//<sp>による判定
	public static int distinctSp(String input){
		
		int judge = 0;
		
		//<sp>により判定
		if(input.indexOf("<sp>") != -1){
			judge = 1;
		}
		
		return judge;
		
	}
}
