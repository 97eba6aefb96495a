/*
 * Computes a normalized edit distance between two strings with a dynamic-programming table.
 */
package ogss;

public class DPmatching {

	/*
	 * 2つの文字列の編集距離を求め、
	 * 両文字列の長さの和で割った値を返す
	 */
	
	public static double compare(String s1,String s2) {	
	    
		//文字数の多いものを s1 に
	    if(s1.length() < s2.length()){
	    	// Swapping puts the longer string on the table's first axis; the distance itself does
	    	// not depend on the order.
	    	String temp = s1;
	    	s1 = s2;
	    	s2 = temp;
		}
	    
	    //s1 , s2 に初期文字追加
		s1 = " " + s1;
		// The leading space gives each string a row or column for the empty prefix; for "abc" and
		// "abd" the distance is 1 and the result is 1/(4+4-2), about 0.167. Two empty strings give
		// 0/0, which is NaN.
		s2 = " " + s2;
	        
	    //DP表
		int opt[][] = new int[s1.length()][s2.length()];
	        
	    //s2 縦軸のs2ポインタ初期化
	    for(int j = 0; j < s2.length(); j++){
			opt[0][j] = j;
		}
		//s1 横軸のs1ポインタ初期化
		for(int k = 0; k < s1.length(); k++){
			opt[k][0] = k;
		}
	        
	       

		for(int i = 1; i < s1.length(); i++){
	    	for(int ii = 1; ii < s2.length(); ii++){
	    		// Holds the cell above (x), the cell to the left (y) and the diagonal (z); an
	    		// equal character copies z, otherwise the smallest of the three plus one is used.
	    		Data d = new Data(opt[i-1][ii], opt[i][ii-1], opt[i-1][ii-1]);
	            
	            //編集距離を求める
	        	if (String.valueOf(s1.charAt(i)).equals(String.valueOf(s2.charAt(ii)))){
	            	opt[i][ii] = d.z;
	            }else{
	            	//(x),(y),(z)の最小値 +1 を求める
	              int pro = d.x;
	              if(pro > d.y)
	            	  pro = d.y;
	              if(pro > d.z)
	            	  pro = d.z;
	              
	              //最小値 +1 を(i,ii)に格納
	            	  opt[i][ii] = pro + 1;
	         }
	    	}
	 }
	        
	 //編集距離係数を return
	 return ((double)opt[s1.length()-1][s2.length()-1]/(s1.length() + s2.length() - 2));        
	      
	}
		        

	static class Data{
		        
			int x;
	      int y;
	      int z;
		        
      Data(int settyaku, int sp, int correct){
		  this.x = settyaku;
	      this.y = sp;
		  this.z = correct;
		}
		        
	}
		    
}
