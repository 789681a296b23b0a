/*
 * Swaps the button's background between two drawable resources as a touch presses and releases it;
 * setStateBackgrounds must supply both IDs first, and it shows the normal one at once.
 */
package com.tordaro.SmartMyWeb.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class CustomButton extends Button {

	int normalBackground;
	int pressedBackground;
	
	public CustomButton(Context context) {
		super (context);
	}
	
	public CustomButton(Context context, AttributeSet attrs) {
		super (context, attrs);
	}
	
	public final void setStateBackgrounds(int normalBackgroundID, int pressedBackgroundID){
		normalBackground=normalBackgroundID;
		pressedBackground=pressedBackgroundID;
		setBackgroundResource(normalBackground);
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// The superclass still runs its own touch and click handling first, but its result is
		// ignored and true is always returned so the button keeps receiving the rest of each
		// gesture.
		super.onTouchEvent( event );
		
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				setBackgroundResource( pressedBackground );
				break;
				
			case MotionEvent.ACTION_UP:
				setBackgroundResource( normalBackground );
				break;
				
			case MotionEvent.ACTION_CANCEL:
				setBackgroundResource( normalBackground );
				break;
		}
		
		invalidate();
		
		return true;
	}
}
