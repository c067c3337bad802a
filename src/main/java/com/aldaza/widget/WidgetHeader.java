/*
 * A plain LinearLayout with only the XML-inflation constructor, adding no behavior.
 */
package com.aldaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WidgetHeader extends LinearLayout{
    public WidgetHeader(Context context ,AttributeSet attrs) {
     super(context,attrs);
	
	}
    


}
