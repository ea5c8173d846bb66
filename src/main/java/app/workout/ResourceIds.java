/*
 * Holds static integer arrays read by other classes: a fixed list of literal ids, and three theme
 * attribute references for the icon, inactive and active colors.
 */
package app.workout;

import walking.workout.weightloss.R;

public final class ResourceIds {
    public static final int[] iconIds = new int[]{
            2130903224, 2130903225, 2130903226,
            2130903227, 2130903228, 2130903229,
            2130903377, 2130903620, 2130903623, 2130903644,
            2130903683, 2130903731,
            2130903732, 2130903733,
            2130903734, 2130903735,
            2130903736, 2130903737,
            2130903748, 2130903834, 2130903993
    };
    /**
     * Callers index into this array, so the order matters: index 0 is iconColor, 1 is
     * inactiveColor and 2 is activeColor.
     */
    public static final int[] playPauseColorAttrs = new int[]{
            R.attr.iconColor, R.attr.inactiveColor,
            R.attr.activeColor
    };
}
