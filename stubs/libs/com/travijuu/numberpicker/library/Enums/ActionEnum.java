/*
 * Stand-in for the travijuu NumberPicker library: how a value change came about.
 */
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    MANUAL, INCREMENT, DECREMENT
}
