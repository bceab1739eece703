/*
 * Creates a City with its no-argument constructor, then prints a fixed greeting to standard
 * output.
 */
package com.up.freetrip.domain.test;

import com.up.freetrip.domain.metadata.City;

public class TestMain {

    public static void main(String[] args){
        City city=new City();
        System.out.println("hello word");
    }
}
