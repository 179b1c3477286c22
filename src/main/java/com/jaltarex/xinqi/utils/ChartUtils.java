/*
 * Styles and fills a LineChart in two steps. initChart applies a fixed look and touch behaviour
 * and returns the same chart. setChartData then builds one filled data set from the entries and
 * labels the X axis from a string array. setChartData changes only the data, the X labels and the
 * X range, so the rest of the look comes from initChart, and each call replaces the previous data
 * and restarts the animation.
 */
package com.jaltarex.xinqi.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jaltarex.xinqi.R;

import java.util.List;

public class ChartUtils {
    public static LineChart initChart(LineChart mChart) {
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        mChart.setDescription(description);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        mChart.setTouchEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        // 显示X轴
        xAxis.setEnabled(true);
        //是否显示X轴及对应的刻度
        xAxis.setDrawAxisLine(true);
        // 是否显示X轴上的刻度，默认是显示的
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This false overrides the true set just above, so no vertical grid lines are drawn.
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f); // 标签的倾斜角度
        // Right Y-axis
        YAxis yRight = mChart.getAxisRight();
        // 只显示左侧,不显示右侧
        yRight.setEnabled(false);
        // Left Y-axis
        YAxis yLeft = mChart.getAxisLeft();
        // 是否绘制0所在的网格线
        yLeft.setDrawZeroLine(false);
        yLeft.setEnabled(true);
        yLeft.setAxisMinimum(0f);
        yLeft.setAxisLineColor(Color.WHITE);

        yRight.setAxisMinimum(0f);
        mChart.setTouchEnabled(true);
        //图表是否可以拖动
        mChart.setDragEnabled(true);
        //是否可以x、y轴同时放大缩小
        mChart.setScaleEnabled(false);
        // setScaleEnabled(false) above turns off zoom in both directions; this turns X back on, so
        // pinch zoom works horizontally only.
        mChart.setScaleXEnabled(true);//是否可以x轴放大缩小
        // This is the View's own scale property, left at 1, not the chart's zoom level.
        mChart.setScaleX(1f);
        // 是否可以双击放大缩小
        mChart.setDoubleTapToZoomEnabled(false);
        // 如果禁用,在拖动时,扩展可以用于高亮显示的值 如果为TRUE ,拖动查询一个高亮比赛跟随最
        // 接近的x -价值图表被禁用,拖动查询用户当时触摸的分配高亮(x-index和DataSet指数)
        mChart.setHighlightPerDragEnabled(true);
        // 启用/禁用拖动减速吗?这将有超出图表本身的值。
        mChart.setDragDecelerationEnabled(true);
        // 滑行利差(0 ,1间)确定了多少快速去掉减速
        mChart.setDragDecelerationFrictionCoef(0.99f);

        // 获取图例
        Legend l = mChart.getLegend();
        l.setTextSize(10f);
        l.setDrawInside(false);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setXOffset(-15f);
        l.setYOffset(15f);
        // EMPTY draws no legend symbol but keeps space for one, which the offsets and form size
        // still lay out.
        l.setForm(Legend.LegendForm.EMPTY);
        l.setFormSize(10);
        l.setWordWrapEnabled(true);
        l.setFormLineWidth(10f);
        return mChart;
    }

    public static void setChartData(LineChart mChart, List<Entry> entries, final String[] week) {

        // 值
        LineData lineData = null;
        if (entries.size() > 0) {
            // Labels are turned back on because an earlier call with no entries turned them off.
            mChart.getXAxis().setDrawLabels(true);
            // 一个LineDataSet就是一条线 *
            LineDataSet set1 = new LineDataSet(entries, Utils.getString(R.string.charts_power_w));
            // 点和线所对应的颜色
            set1.setColor(Color.TRANSPARENT);
            // 点的圆心颜色可以区别于上一句的point颜色
            set1.setCircleColor(Color.TRANSPARENT);
            // 线宽
            set1.setLineWidth(0.8f);
            // 圆的半径
            set1.setCircleRadius(1.6f);
            // 虚线，参数1：实线长度 参数2:虚线长度 参数3:偏移量（>=0）
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // 十字线的粗细
            set1.setHighlightLineWidth(0f);
            // 设置是否可以通过点击高亮来选中数据
            set1.setHighlightEnabled(false);
            // With highlighting disabled, this colour and the dashed highlight line never show;
            // the transparent line and circles and the zero-size values leave only the fill under
            // the line visible.
            set1.setHighLightColor(Color.RED);
            // 值的字体大小
            set1.setValueTextSize(0f);
            set1.setValueTextColor(Color.WHITE);
            // 设置是否填充，请注意需要同时设置水位线
            set1.setDrawFilled(false);
            // 线段转折点的内圆颜色
            set1.setCircleColorHole(Color.BLUE);
            // 使此dataSet点高亮 或者false
            set1.setHighlightEnabled(false);
            // 设置填充颜色
            set1.setFillColor(Utils.getColor(R.color.bg_day));
            // 设置是否填充，请注意需要同时设置水位线
            set1.setDrawFilled(true);
            // Exactly two entries get labels only at x 0 and 1, taken from week[0] and week[1],
            // and blank text elsewhere, so week needs at least two items here.
            if (entries.size() == 2) {
                mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value == 0) {
                            return week[0];
                        } else if (value == 1) {
                            return week[1];
                        } else {
                            return "";
                        }
                    }
                });
            } else {
                mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Otherwise labels wrap around week by the integer part, so x 9 with seven
                        // labels shows week[2]; week must not be empty, and a negative value
                        // prints itself plus one.
                        if (value >= 0) {
                            return week[(int) value % week.length];
                        } else {
                            return String.valueOf(value + 1);
                        }
                    }
                });
            }

            mChart.getXAxis().setAxisMinimum(0f);
            // The range ends at size − 1, which matches the entries' positions when their x values
            // run from 0 upward in steps of one.
            mChart.getXAxis().setAxisMaximum(entries.size() - 1);
            // Up to eight entries ask for one label per gap, so 5 entries give 4; more entries are
            // capped at 8.
            if (entries.size() <= 8) {
                mChart.getXAxis().setLabelCount(entries.size() - 1);
            } else {
                mChart.getXAxis().setLabelCount(8);
            }

            // create a data object with the datasets
            lineData = new LineData(set1);
        } else {
            // An empty LineData replaces any data from an earlier call, so stale points are not
            // drawn.
            lineData = new LineData();
            // 没有数据的时候，不绘制X轴刻度
            mChart.getXAxis().setDrawLabels(false);
        }

        // Both branches end here, so the animation runs even when there is no data.
        mChart.setData(lineData);
        // 设置动画
        mChart.animateXY(1000, 1000);
        mChart.invalidate();
    }
}
