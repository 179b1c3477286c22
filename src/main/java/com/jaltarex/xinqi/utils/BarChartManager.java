/*
 * Drives one BarChart through cached references to its left, right and X axes. Every show method
 * first calls initLineChart to reapply the shared look. It then builds BarEntry objects from
 * parallel lists, wraps them in BarDataSets inside a BarData, sets the bar width and X label
 * count, hands the data to the chart and invalidates it. setXAxis, setYAxis, the limit-line
 * methods and setDescription change the same chart afterwards, each invalidating it, so they go
 * after a show call when its defaults should be overridden.
 */
package com.jaltarex.xinqi.utils;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * description：统计图管理类
 */
public class BarChartManager {

    private BarChart mBarChart;
    private YAxis leftAxis; //左侧Y轴
    private YAxis rightAxis; //右侧Y轴
    private XAxis xAxis; //X轴

    /**
     * The axes are fetched once here, so every method edits the same axis objects that belong to
     * mBarChart.
     */
    public BarChartManager(BarChart mBarChart) {
        this.mBarChart = mBarChart;
        this.leftAxis = mBarChart.getAxisLeft();
        this.rightAxis = mBarChart.getAxisRight();
        this.xAxis = mBarChart.getXAxis();
    }

    /**
     * 初始化LineChart
     */
    public void initLineChart() {

        // Runs at the start of every show method, so the Y minimum goes back to 0 on each redraw
        // even after setYAxis changed it, while a maximum set there is kept.
        mBarChart.setBackgroundColor(Color.WHITE);//设置背景颜色
        mBarChart.setDrawGridBackground(false);//是否在折线图上添加边框
        mBarChart.setDrawBarShadow(false);
        mBarChart.setHighlightFullBarEnabled(false);
        mBarChart.setDrawBorders(false);
        mBarChart.animateY(1000, Easing.EasingOption.Linear);//从X轴从0开始动画进入效果

        mBarChart.animateX(1000, Easing.EasingOption.Linear);/*从Y轴进入动画效果*/
        Legend l = mBarChart.getLegend();  //图标解释
        l.setForm(Legend.LegendForm.SQUARE); //设置成正方形
        l.setTextSize(10f); //大小
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //垂直对齐方式
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);  //水平对齐方式
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //图例方向
        l.setDrawInside(false);
        mBarChart.setScaleEnabled(false); //禁止缩放
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示在下侧
        xAxis.setGranularity(1f);//标签的间隔
        leftAxis.setAxisMinimum(0f);//设置Y轴的坐标从0开始
        rightAxis.setAxisMinimum(0f);//设置Y轴的坐标从0开始
        mBarChart.getAxisRight().setEnabled(false); //失能右侧轴线
        mBarChart.getAxisLeft().setDrawZeroLine(false);//不显示0轴线
        mBarChart.getXAxis().setDrawGridLines(false);//不画网格
    }

    /**
     * description：显示图标
     *
     * @param xAxisValues     x轴
     * @param dataValues      y轴
     * @param name            title
     * @param barColor 柱子颜色
     *                        return：
     */
    public void showBarChart(List<Float> xAxisValues, List<Float> dataValues, String name, int barColor) {
        // Pairs xAxisValues.get(i) with dataValues.get(i) as one bar, so dataValues needs at least
        // as many items; the x values are used directly as bar positions.
        initLineChart();
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < xAxisValues.size(); i++) {
            BarEntry barEntry = new BarEntry(xAxisValues.get(i), dataValues.get(i));
            barEntries.add(barEntry);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, name);
        barDataSet.setColor(barColor);
        barDataSet.setValueTextSize(9f);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        // Three or fewer bars are each 0.3 X units wide; for example, 7 values end in the last
        // branch at 0.5.
        if (xAxisValues.size() <= 3) {
            data.setBarWidth(0.3f);
        } else if (xAxisValues.size() <= 3 && xAxisValues.size() > 10) {
            data.setBarWidth(0.8f);
        } else {
            data.setBarWidth(0.5f);
        }
        // The label count follows the number of bars; false lets the library adjust the count
        // instead of forcing exactly this many.
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(data);//为柱状图填充数据
        mBarChart.invalidate();//刷新
    }

    /**
     * Builds one BarDataSet per bar, so each bar gets its own colour, value text colour and legend
     * entry; names, colors and dataValues each need at least xAxisValues.size() items.
     */
    public void showBarChart2(List<Float> xAxisValues, List<Float> dataValues, List<String> names, List<Integer> colors, String[] xValues) {
        initLineChart();
        BarData data = new BarData();
        for (int i = 0; i < xAxisValues.size(); i++) {
            List<BarEntry> barEntries = new ArrayList<>();
            barEntries.add(new BarEntry(xAxisValues.get(i), dataValues.get(i)));
            BarDataSet barDataSet = new BarDataSet(barEntries, names.get(i));
            barDataSet.setColor(colors.get(i));
            barDataSet.setValueTextColor(colors.get(i));
            barDataSet.setValueTextSize(10f);
            barDataSet.setFormLineWidth(1f);
            barDataSet.setFormSize(15.f);
            data.addDataSet(barDataSet);
        }
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The integer part of the value picks a label, wrapping around xValues, so 4.0
                // with three labels gives xValues[1]; xValues must not be empty. A negative value
                // prints itself plus one, so -2.0 shows "-1.0".
                if (value >= 0) {
                    return xValues[(int) value % xValues.length];
                } else {
                    return String.valueOf(value + 1);
                }
            }
        });
        data.setBarWidth(0.3f);
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(data);
        mBarChart.invalidate();
    }

    /**
     * Same single-set construction as the first showBarChart, but the bar width is 0.3 whatever
     * the number of bars.
     */
    public void showBarChart3(List<Float> xAxisValues, List<Float> dataValues, String name, int barColor, String[] xValues) {
        initLineChart();

        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < xAxisValues.size(); i++) {
            BarEntry barEntry = new BarEntry(xAxisValues.get(i), dataValues.get(i));
            barEntries.add(barEntry);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, name);
        barDataSet.setColor(barColor);
        barDataSet.setValueTextSize(9f);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);

        data.setBarWidth(0.3f);
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(data);//为柱状图填充数据
        mBarChart.invalidate();//刷新
    }

    /**
     * Draws grouped bars: each inner list of yAxisValues becomes one data set with its own label
     * and colour, and its entry j starts at x = j, so labels and colours need one item per inner
     * list.
     */
    public void showBarChart(List<String> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours, int chartType) {
        initLineChart();
        BarData data = new BarData();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<BarEntry> barEntries = new ArrayList<>();
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                barEntries.add(new BarEntry(j, yAxisValues.get(i).get(j)));
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, labels.get(i));
            barDataSet.setColor(colours.get(i));
            barDataSet.setValueTextColor(colours.get(i));
            barDataSet.setValueTextSize(10f);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            data.addDataSet(barDataSet);
        }

        // 按分组数计算组距、柱距和柱宽
        int groupCount = yAxisValues.size();
        float groupSpace, barSpace, barWidth;
        // groupBars sizes a group as setCount × (barWidth + barSpace) + groupSpace, so this branch
        // also makes each group one X unit wide: with 12 labels and 2 sets, groupSpace 0.12,
        // barSpace 0.044, barWidth 0.396, and 2 × 0.44 + 0.12 = 1.
        if (chartType == 1) {
            groupSpace = xAxisValues.size() / 100f;
            barSpace = (1f - groupSpace) / groupCount / 10f;
            barWidth = 9 * barSpace;
        } else {
            // Here each bar takes 3 units and its gap 7 units, so a group fills one X unit too.
            // With 2 data sets: barSpace 0.044, width 0.132, gap 0.308, group width 1.
            groupSpace = 0.12f;
            barSpace = ((1 - groupSpace) / groupCount) / 10f;
            barWidth = 3 * barSpace;
            barSpace = 7 * barSpace;

        }

        xAxis.setLabelCount(xAxisValues.size() - 1, false);
        // The width must be set before groupBars below, which reads it when spacing the bars.
        data.setBarWidth(barWidth);
        // Centred labels sit midway between axis ticks, which with one-unit groups starting at 0
        // puts each label under its group.
        xAxis.setCenterAxisLabels(true);

        // The labels are copied into a new array, so later changes to xAxisValues do not reach the
        // axis.
        final String[] xLabels = new String[xAxisValues.size()];
        xAxisValues.toArray(xLabels);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0) {
                    return xLabels[(int) value % xLabels.length];
                } else {
                    return null;
                }
            }
        });

        // Moves the entries so group i spans X from i to i + 1, with the data sets placed side by
        // side inside it.
        data.groupBars(0, groupSpace, barSpace);
        mBarChart.getAxisRight().setEnabled(false);

        mBarChart.setData(data);

        // One X unit per group, so the range covers every label; this sets the same label count as
        // above.
        setXAxis(xAxisValues.size(), 0f, xAxisValues.size() - 1);
        mBarChart.invalidate();//刷新
    }

    /**
     * description：设置Y轴
     *
     * @param max   最大值
     * @param min   最小值
     * @param label label
     *              return：
     */
    public void setYAxis(float max, float min, int label) {
        // An inverted range is ignored and nothing changes; otherwise both Y axes get the same
        // bounds, so (100, 0, 6) shows 0 to 100 with about six labels.
        if (max < min) {
            return;
        }
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(label, false);

        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(label, false);

        mBarChart.invalidate();
    }

    /**
     * description：设置X轴
     *
     * @param max   最大值
     * @param min   最小值
     * @param label label
     *              return：
     */
    public void setXAxis(float max, float min, int label) {
        // The grouped showBarChart also calls this, spanning the groups from 0 to the label count.
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(label, false);
        mBarChart.invalidate();
    }


    /**
     * description：设置高限制线
     *
     * @param high  限制线值
     * @param name  限制线名称
     * @param color 颜色
     *              return：
     */
    public void setHighLimitLine(float high, String name, int color) {
        // A null name falls back to a default label. Each call adds one more line to the left
        // axis, and neither this class nor initLineChart removes them, so repeated calls stack
        // lines.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine highLimit = new LimitLine(high, name);
        highLimit.setLineWidth(4f);
        highLimit.setTextSize(10f);
        highLimit.setLineColor(color);
        highLimit.setTextColor(color);
        leftAxis.addLimitLine(highLimit);
        mBarChart.invalidate();
    }
    /**
     * description：设置低限制线
     *
     * @param low  　限制线值
     * @param name 限制线名称
     *             return：
     */
    public void setLowLimitLine(int low, String name) {
        // Unlike the high line, no colour is set here, so the library's default line and text
        // colours apply.
        if (name == null) {
            name = "低限制线";
        }
        LimitLine lowLimit = new LimitLine(low, name);
        lowLimit.setLineWidth(4f);
        lowLimit.setTextSize(10f);
        leftAxis.addLimitLine(lowLimit);
        mBarChart.invalidate();
    }

    /**
     * description：设置描述信息
     *
     * @param str str
     *            return：
     */
    public void setDescription(String str) {
        // A new Description replaces the previous one, so only the last text is shown.
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }

}
