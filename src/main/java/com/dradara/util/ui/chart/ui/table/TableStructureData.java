/*
 * Carries layout measurements for the channel table. It holds four per-column maximum widths,
 * which TableDataRenderer applies as preferred label widths, and two grid shapes, a recommended
 * one and a minimum one. The widths start at 0 and are mutable, while both Result objects are
 * fixed at construction.
 */
package com.dradara.util.ui.chart.ui.table;

/**
 * This class contains various information about the structure of a table.
 */
public class TableStructureData {
    /**
     * Pixel widths handed to TableDataRenderer for the name, swatch, unit and value labels; they
     * stay 0 until a setter is called.
     */
    private int nameMaxWidth;
    private int colorMaxWidth;
    private int unitMaxWidth;
    private int valueMaxWidth;

    /**
     * Set only through the constructor; no setter replaces them.
     */
    private Result recommendedResult;
    private Result minimumResult;


    public TableStructureData(Result recommendedResult, Result minimumResult) {
        this.recommendedResult = recommendedResult;
        this.minimumResult = minimumResult;
    }

    public Result getRecommendedResult() {
        return recommendedResult;
    }

    public Result getMinimumResult() {
        return minimumResult;
    }

    public int getNameMaxWidth() {
        return nameMaxWidth;
    }

    public void setNameMaxWidth(int nameMaxWidth) {
        this.nameMaxWidth = nameMaxWidth;
    }

    public int getColorMaxWidth() {
        return colorMaxWidth;
    }

    public void setColorMaxWidth(int colorMaxWidth) {
        this.colorMaxWidth = colorMaxWidth;
    }

    public int getUnitMaxWidth() {
        return unitMaxWidth;
    }

    public void setUnitMaxWidth(int unitMaxWidth) {
        this.unitMaxWidth = unitMaxWidth;
    }

    public int getValueMaxWidth() {
        return valueMaxWidth;
    }

    public void setValueMaxWidth(int valueMaxWidth) {
        this.valueMaxWidth = valueMaxWidth;
    }

    /**
     * This class represents how many rows and columns a table should look inorder to show at least the amount of information inside "value"
     *
     */
    public static class Result {


        /**
         * Immutable after construction; the three values are exposed only through getters and
         * toString.
         */
        private int rowCounter;
        private int columnCounter;
        private int value;




        public Result(int rowCounter, int columnCounter, int value) {
            this.rowCounter = rowCounter;
            this.columnCounter = columnCounter;
            this.value = value;
        }


        public int getRowCounter() {
            return rowCounter;
        }

        public int getColumnCounter() {
            return columnCounter;
        }

        public int getValue() {
            return value;
        }


        @Override
        public String toString() {
            return "Result{" +
                    "rowCounter=" + rowCounter +
                    ", columnCounter=" + columnCounter +
                    ", value=" + value +
                    '}';
        }
    }

}
