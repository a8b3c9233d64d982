package com.lorbebex.common.android.ui.piechart;

import com.lorbebex.resources.R;

/**
 * One piece of a PieChart: its value and its colour.
 */
public class PiePiece {

    public enum PieColor {
        GREEN(R.color.piechart_green, -1),
        ORANGE(R.color.piechart_orange, R.color.piechart_orange_gradient);

        private final int mainShade;
        private final int gradientShade;

        PieColor(int mainShade, int gradientShade) {
            this.mainShade = mainShade;
            this.gradientShade = gradientShade;
        }

        public int getMainShade() {
            return mainShade;
        }

        /** @return the gradient's colour resource, or -1 for a flat colour */
        public int getGradientShade() {
            return gradientShade;
        }
    }

    private final int value;
    private final PieColor pieColor;

    public PiePiece(int value, PieColor pieColor) {
        this.value = value;
        this.pieColor = pieColor;
    }

    public int getValue() {
        return value;
    }

    public PieColor getPieColor() {
        return pieColor;
    }
}
