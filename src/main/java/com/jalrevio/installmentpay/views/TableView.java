/*
 * Draws a text table on a canvas: grid lines, a background band over the first row, and centered
 * cell text. Rows are string arrays, and the first row's length fixes the column count. Column
 * widths come from per-column weights, and onMeasure derives a unit width from the measured width
 * and caches it. addHeader, addRow, clear and setColumnWeights only change the data. refresh()
 * must follow to recount rows and columns, drop the cached width and trigger layout and redraw.
 */
package com.jalrevio.installmentpay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.installment.sdk.util.DensityConverter;

import java.util.ArrayList;
import java.util.List;

public class TableView extends View {
	private Paint paint;
    private List<String[]> rows;

    /**
     * Width of one weight unit, not of a column; 0 means it has not been measured, which makes
     * onMeasure recompute it.
     */
    private float columnWidth;
    private float rowHeight;
    private float dividerWidth;

    private int columnCount;
    private int rowCount;

    private float[] columnX;
    /**
     * columnX and columnWidths are rebuilt on every draw from columnOffset and computeColumnWidth.
     */
    private float[] columnWidths;

    private int lineColor;
    private int backgroundColor;
    private float headerTextSize;
    private float textSize;
    private int headerTextColor;
    private int textColor;
    private int[] columnWeights;

    public TableView(Context context) {
        super(context);
        init();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private float textBaseline(float top, Paint borderPaint) {
        float bottom = top + rowHeight;
        Paint.FontMetrics fontMetrics = borderPaint.getFontMetrics();
        // Centers the text vertically in the row: with top 0, rowHeight 24, metrics top -20 and
        // bottom 5, the baseline is (0+24-5+20)/2 = 19.5.
        return (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    private float columnOffset(int column) {
        if (columnWeights == null) {
            // Columns past the end of the weights array count as weight 1, matching
            // computeColumnWidth and onMeasure.
            return column * (columnWidth + dividerWidth);
        } else {
            int weight = 0;
            for (int i = 0; i < column; i++) {
                if (columnWeights.length > i) {
                    weight += columnWeights[i];
                } else {
                    weight += 1;
                }
            }

            // E.g. weights 1,2,2 and unit 39.4 with divider 1: column 2 starts at 2*1 + 3*39.4 =
            // 120.2.
            return column * dividerWidth + weight * columnWidth;
        }
    }

    private void drawBackground(Canvas canvas) {
    	this.paint.setColor(backgroundColor);
        // Fills only the first row's band inside the outer border; the default color is fully
        // transparent, so nothing shows until it is changed.
        canvas.drawRect(dividerWidth, dividerWidth, getWidth() - dividerWidth, rowHeight + dividerWidth, paint);
    }

    private float computeColumnWidth(int column) {
        if (columnWeights == null) {
            return columnWidth;
        } else {
            int weight = 1;
            if (columnWeights.length > column) {
                weight = columnWeights[column];
            }

            return columnWidth * weight;
        }
    }

    private void drawGridLines(Canvas canvas) {
        int rowType = 1;
        paint.setColor(this.lineColor);
        for (int column = 0; column < columnCount + 1; column++) {
            if (column == 0) {
                // The outer edges are drawn at the view's bounds instead of at columnX, so
                // rounding in the unit width cannot leave a gap at the right.
                canvas.drawRect(0, 0, dividerWidth, getHeight(), paint);
                continue;
            }
            if (column == columnCount) {
                canvas.drawRect(getWidth() - dividerWidth, 0, getWidth(), getHeight(), paint);
                continue;
            }

            canvas.drawRect(columnX[column], 0, columnX[column] + dividerWidth, getHeight(), paint);
        }

        // rowCount+1 horizontal lines: one above each row plus the bottom border, each row
        // advancing by rowHeight plus one divider.
        for (int row = 0; row < rowCount + rowType; row++) {
            canvas.drawRect(0, row * (rowHeight + dividerWidth), getWidth(), dividerWidth + row * (rowHeight + dividerWidth), paint);
        }
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        rows = new ArrayList();

        columnWidth = 0;
        rowHeight = DensityConverter.dip2px(getContext(), 24.0F);
        dividerWidth = 1;

        lineColor = Color.parseColor("#E4E4E4");
        headerTextSize = 20;
        headerTextColor = Color.parseColor("#333333");
        backgroundColor = Color.parseColor("#00000000");

        textSize = headerTextSize;
        textColor = headerTextColor;

        // A new view starts with a sample 2x2 table; call clear() and refresh() to replace it.
        addHeader("Header1", "Header2").addRow("Column1", "Column2");
        updateRowCount();
    }
    
    private void drawCells(Canvas canvas) {
        for (int row = 0; row < rowCount; row++) {
            String[] cells;
            if (rows.size() > row) {
                cells = rows.get(row);
            } else {
                cells = new String[0];
            }

            if (row == 0) {
                // Row 0 is drawn with textColor and textSize; after it the paint switches to the
                // header color and size for all later rows.
                paint.setColor(textColor);
                paint.setTextSize(textSize);
            }

            for (int column = 0; column < columnCount; column++) {
                if (cells.length > column) {
                    // The x is the column's center, which works because the paint is
                    // center-aligned.
                    canvas.drawText(cells[column], columnX[column] + columnWidths[column] / 2, textBaseline(row * (rowHeight + dividerWidth), paint), paint);
                }
            }

            if (row == 0) {
                paint.setColor(headerTextColor);
                paint.setTextSize(headerTextSize);
            }
        }
    }
    
    private void computeColumnPositions() {
        columnX = new float[columnCount];
        columnWidths = new float[columnCount];
        for (int column = 0; column < columnCount; column++) {
            columnX[column] = columnOffset(column);
            columnWidths[column] = computeColumnWidth(column);
        }
    }
    
    private void updateRowCount() {
        rowCount = rows.size();
        if (rowCount > 0) {
            // With no rows, columnCount keeps its previous value.
            columnCount = rows.get(0).length;
        }
    }

	public TableView clear() {
		// Also drops weights, but the counts stay stale until refresh().
		columnWeights = null;
		rows.clear();
		return this;
	}
    
    public TableView setColumnWeights(int... weights) {
    	this.columnWeights = weights;
        return this;
    }
    
    public TableView addHeader(String... header) {
        // Inserted at index 0, so the header stays first even when added after rows.
        rows.add(0, header);
        return this;
    }

    public TableView addRow(String... row) {
    	rows.add(row);
        return this;
    }
    
    public void refresh() {
	      updateRowCount();
	      columnWidth = 0;
	      requestLayout();
	      invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeColumnPositions();
        drawBackground(canvas);
        drawGridLines(canvas);
        drawCells(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Weights are reset to 1,2,2,2,2 on every measure, so a weighting set through
    	// setColumnWeights lasts only until the next layout pass.
    	setColumnWeights(1, 2, 2, 2, 2);
        int cellSize = 0;
        if (columnWeights != null) {
            for (int i = 0; i < columnCount; i++) {
                if (columnWeights.length <= i) {
                    cellSize++;
                } else {
                    cellSize += columnWeights[i];
                }
            }
        } else {
            cellSize = columnCount;
        }

        float columnWidthSpec = columnWidth;
        
        // After the dividers are removed, the width is split by weight. For 361px and 5 columns:
        // (361-6)/9 ≈ 39.4. The result is cached until refresh(), so later measures take the else
        // branch.
        if (columnWidthSpec == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            columnWidthSpec = getMeasuredWidth();
            // columnCount+1 dividers are removed before dividing by the total weight.
            columnWidth = (columnWidthSpec - (columnCount + 1) * dividerWidth) / cellSize;
        } else {
            columnWidthSpec = columnWidth * cellSize + dividerWidth * (columnCount + 1);
        }

        // Height is one divider plus a row and divider per row, e.g. 2 rows of 24px give 1 + 2*25
        // = 51.
        setMeasuredDimension((int)columnWidthSpec, (int)(dividerWidth + rowCount * (rowHeight + dividerWidth)));
    }

}
