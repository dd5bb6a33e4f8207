/*
 * Orders University items by their first-letter string: equal letters tie, "@" sorts before
 * everything, "#" after everything, and other letters follow String.compareTo.
 */
package com.selbeza.reliable.sort;

import com.selbeza.reliable.bean.University;

import java.util.Comparator;

public class CityComparator implements Comparator<University> {  
    public int compare(University one, University two) {  
    	// Tested first so two "@" or two "#" entries tie instead of reaching the branches below.
    	if(one.getFirstLetter().equals(two.getFirstLetter())){
    		return 0;
    	}else if(one.getFirstLetter().equals("@") || two.getFirstLetter().equals("#")){  
    		return -1;  
    	}else if(one.getFirstLetter().equals("#") || two.getFirstLetter().equals("@")){  
    		return 1;  
    	}else{  
    		return one.getFirstLetter().compareTo(two.getFirstLetter());  
    	}  
  
    }   
}
