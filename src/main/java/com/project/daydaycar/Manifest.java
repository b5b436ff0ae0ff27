/*
 * Holds the app's custom permission name as a string constant.
 */
package com.project.daydaycar;

public final class Manifest {
    public static final class permission {
        public static final String daydaycar="getui.permission.GetuiService.com.project.daydaycar";
    }
}
