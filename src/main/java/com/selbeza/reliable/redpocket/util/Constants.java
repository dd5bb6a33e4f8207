/*
 * Maps a type number to a fixed list of image resource ids, 1 for the red images and 2 for the bag
 * images, and hands out a random sample drawn from the chosen list.
 */
package com.selbeza.reliable.redpocket.util;

import android.util.SparseArray;

import com.selbeza.reliable.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Constants {

    /**
     * red3 and red2 each appear twice, so getUrls picks them twice as often as the others in this
     * list.
     */
    private static List<Integer> imageUrlLists1 = Arrays.asList(R.mipmap.red1, R.mipmap.red4, R.mipmap.red3,R.mipmap.red3,
            R.mipmap.red2,R.mipmap.red7,R.mipmap.red6,R.mipmap.red5,R.mipmap.red2);
    private static List<Integer> imageUrlLists2 = Arrays.asList(R.mipmap.fudai1, R.mipmap.fudai2, R.mipmap.fudai3,R.mipmap.fudai4,
            R.mipmap.fudai5,
            R.mipmap.fudai6, R.mipmap.fudai7,
            R.mipmap.fudai8,
            R.mipmap.fudai8);
    private static SparseArray<List<Integer>> urlArray = new SparseArray<>();
    static {
        urlArray.put(1, imageUrlLists1);
        urlArray.put(2, imageUrlLists2);
    }
    /**
     * Draws with replacement: the result has as many entries as the source list (9 for either
     * type), each chosen at random, so repeats and missing images are expected. For a type other
     * than 1 or 2, SparseArray.get returns null and the size call throws.
     */
    public static List<Integer> getUrls(int type) {
        Random random = new Random();
        List<Integer> resultlist = new ArrayList<>();
        for (int i = 0; i<urlArray.get(type).size(); i++) {
            int in = random.nextInt(urlArray.get(type).size());
            resultlist.add(urlArray.get(type).get(in));
        }
        return resultlist;
    }
}
