package com.quaronia.sports.activity.manager;

// Callers use only the nested text callback (ManPromisePartcularsDialog): this holds it.
public class ManPromiseParticularsActivity {

    public interface getView {
        void getValue(String text);
    }
}
