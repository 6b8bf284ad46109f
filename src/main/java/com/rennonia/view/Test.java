package com.rennonia.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an empty string list and copies it into a zero-length array.
 */
public class Test {

    public void main(){
        List<String> mStrings = new ArrayList<>();

        String[] array = new String[0];
        mStrings.toArray(array);
    }
}
