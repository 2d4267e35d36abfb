/*
 * Mutable row-and-column pair locating a cell. Both values stay 0 until they are set.
 */
package app.robot.view;

public class RobotCellPosition {
    private int row;// 行
    private int column;// 列

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
