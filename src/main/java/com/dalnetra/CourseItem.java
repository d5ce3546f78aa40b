/*
 * Holds one course row's id, title, category and locked flag; the constructor takes category
 * before the locked value.
 */
package com.dalnetra;

public class CourseItem {

    String courseId;
    String title;
    String locked;
    String category;

    CourseItem(String courseId, String title, String category, String isLocked) {
        this.courseId = courseId;
        this.title = title;
        this.locked = isLocked;
        this.category = category;
    }
}
