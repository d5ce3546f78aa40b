/*
 * Holds one reading course row's three strings, which the constructor sets once and callers read
 * through package-private fields.
 */
package com.dalnetra;

/**
 * One reading course row. letters is stored text such as "{1,3}"; screen is what a tap opens.
 */
public class CourseListItem {

    String screen;
    String title;
    String letters;

    CourseListItem(String screen, String title, String letters) {
        this.screen = screen;
        this.title = title;
        this.letters = letters;
    }
}
