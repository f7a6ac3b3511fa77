// Stand-in for QMUI 1.x's QMUIDialogAction (com.qmuiteam.qmui), written for this project.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
