package com.quaronia.sports.activity.manager;

// Callers use only the nested date callback (TimeDialog, CreateCourseActivity): this holds it.
public class ManPersonActivity {

    public interface getTime {
        void time(String time);
    }
}
