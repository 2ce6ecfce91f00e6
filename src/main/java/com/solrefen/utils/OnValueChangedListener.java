/*
 * Callback that receives the new count whenever a number field changes.
 */
package com.solrefen.utils;

public interface OnValueChangedListener {
    //Callback interface, it have to be called when there are changed the number field
    public void OnValueChange(int count);
}
