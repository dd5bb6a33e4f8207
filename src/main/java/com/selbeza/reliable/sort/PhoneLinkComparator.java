/*
 * Sorts LinkPeople by first-letter string with the same rule: "@" first, "#" last, the rest by
 * String.compareTo, and equal letters tie.
 */
package com.selbeza.reliable.sort;

import com.selbeza.reliable.bean.LinkPeople;

import java.util.Comparator;

public class PhoneLinkComparator implements Comparator<LinkPeople> {    
    public int compare(LinkPeople one, LinkPeople two) {    
    	if(one.getFirstLetter().equals(two.getFirstLetter())){
    		return 0;
    	}else if(one.getFirstLetter().equals("@") || two.getFirstLetter().equals("#")){    
    		return -1;    
    	}else if(one.getFirstLetter().equals("#") || two.getFirstLetter().equals("@")){    
    		return 1;    
    	}else{    
    		// Case-sensitive: "B" against "A" gives a positive value, and lowercase letters sort
    		// after all uppercase ones.
    		return one.getFirstLetter().compareTo(two.getFirstLetter());    
    	}    
    
    }     
}
