/*
 * Keeps one shared set of three area charts of memory use, over seconds, minutes and hours, fed
 * from MemoryStatus snapshots and saved as PNG files. The constructor sizes the series arrays from
 * SERIESES, builds each chart around its own series and fills them with zeros. update replaces
 * every point with byte counts turned into megabytes while holding the instance lock.
 * getChartAsPNG renders under the same lock, so an image never shows a half-rebuilt dataset. The
 * private constructor means instances come only from getInstance.
 */
package m2.earth.chart;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import m2.context.msg.status.MemoryStatus;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * MemoryUsage including 60 secondary, 60 minutely, 24 hourly of usage data
 * Singleton class.
 * Thread Safe for update.
 * WARNING		: Do not reference out side for series member variable.
 *    		: this variable needs to be initialised in Synchronised Method
 *    		: Thus just use in here.
 *    		: if use at out of here, that's errors!!!
 */
public class MemoryChart {
  public static final int SECONDLY = 0;
  public static final int MINUTELY = 1; 
  public static final int HOURLY = 2;
  /**
   * The position in this order is the index used in charts, series, slots, SERIESES and the data
   * array built in update.
   */
  private static final int[] CHART = {SECONDLY, MINUTELY, HOURLY};

  /**
   * Number of points per chart; it is also each series' maximum item count.
   */
  private static final int[] slots = {60, 60, 24};

  /**
   * Kinds of series, used as indices into LABEL and COLORS.
   */
  private static final int USED_MEM = 0;
  private static final int MAX_USED_MEM = 1;
  private static final int CURR_MEM = 2;
  private static final int MAX_MEM = 3;

  private static final String[] LABEL = {"Used", "Max-Used", "Current", "Max"};
  private static final Color[] COLORS = {
    Color.blue,
    new Color(1.0f, 0, 0, 0.65f),
    Color.green,
    new Color(0.85f, 0.85f, 0.85f, 0.75f)
  };

  /**
   * The seconds chart leaves out Max-Used, so it has three series and the others have four; the
   * position in a row is the series index in that chart's dataset and renderer.
   */
  private static final int[][] SERIESES = {
    {USED_MEM, CURR_MEM, MAX_MEM},
    {USED_MEM, MAX_USED_MEM, CURR_MEM, MAX_MEM},
    {USED_MEM, MAX_USED_MEM, CURR_MEM, MAX_MEM}
  };

  JFreeChart[] charts = new JFreeChart[CHART.length];
  XYSeries[][] series = new XYSeries[CHART.length][];

  /**
   * create memory usage charts.
   */
  private MemoryChart() {
    for(int c = 0;c <  CHART.length;c++) {
      // The rows must exist before createChart fills them.
      series[c] = new XYSeries[SERIESES[c].length];
    }
    charts[SECONDLY] = createChart("60 Seconds Memory Chart", SECONDLY, "Second Passed");
    charts[MINUTELY] = createChart("60 Minutes Memory Chart", MINUTELY, "Minute Passed");
    charts[HOURLY] = createChart("24 Hours Memory Chart", HOURLY, "Hour Passed");
    
    initDataset();
  }

  private JFreeChart createChart(String title, int chartType, String domainLabel) {
	
    int[] SERIES = SERIESES[chartType];

    for(int s = 0;s < SERIES.length;s++) {
      series[chartType][s] = new XYSeries(LABEL[SERIES[s]]);
      // Once a series is full, adding a point drops the oldest, so 61 additions to a seconds
      // series keep the last 60.
      series[chartType][s].setMaximumItemCount(slots[chartType]);
    }

    XYSeriesCollection dataset = new XYSeriesCollection();
    for(int s = 0;s < SERIES.length;s++) {
      dataset.addSeries(series[chartType][s]);
    }

    NumberAxis domain = new NumberAxis(domainLabel);
    domain.setLowerMargin(0.0);
    domain.setUpperMargin(0.0);
    domain.setTickLabelsVisible(true);

    NumberAxis range = new NumberAxis("Memory in Megabytes");
    // Keeps the axis at least 32 MB tall, with zero stuck to the bottom, so small flat values
    // still show a scale.
    range.setAutoRangeMinimumSize(32.0);
    range.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    range.setAutoRangeStickyZero(true);

    XYAreaRenderer renderer = new XYAreaRenderer(XYAreaRenderer.AREA);
    for(int s = 0;s < SERIES.length;s++) {
      // Both loops walk SERIES in the same order, so renderer index s colours the same series that
      // dataset position s holds.
      renderer.setSeriesPaint(s, COLORS[SERIES[s]]);
    }

    XYPlot plot = new XYPlot(
        dataset,
        domain,
        range,
        renderer);
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.lightGray);
    plot.setRangeGridlinePaint(Color.lightGray);

    JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
        plot, true);
    chart.setBackgroundPaint( Color.white);

    return chart;
  }

  /**
   * get chart image.
   * @param index CHART index.
   * @param file output file.
   * @param width image width.
   * @param height image height.
   * @throws IOException
   */
  public void getChartAsPNG(int index, File file, 
      int width, int height) throws IOException {
    if(index < 0 || index >= CHART.length) {
      throw new ArrayIndexOutOfBoundsException(index);
    }

    if(file == null) {
      throw new NullPointerException("Null file cannot be allowed.");
    }

    if(width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Width and height should be larger than 0.");
    }

    // Rendered under the lock that update holds while it rebuilds the series.
    synchronized(this) {
      ChartUtilities.saveChartAsPNG(file, charts[index], 
          width, height);
    }
  }

  private void initDataset() {
    for(int c = 0;c < CHART.length;c++) {
      for(int s = 0;s < SERIESES[c].length;s++) {
        XYSeries currentSeries = series[c][s];
        currentSeries.clear();
        // Each series gets slots[c] zero points at x = 0 to n-1, so the charts draw a full width
        // before the first update.
        double data = 0;
        for(int d = 0;d < slots[c];d++) {
          // false suppresses a change event per point; one fireSeriesChanged per series follows
          // after all are filled.
          currentSeries.add(d, data, false);
        }
      }
    }

    for(int c = 0;c < CHART.length;c++) {
      for(int s = 0;s < SERIESES[c].length;s++) {
        series[c][s].fireSeriesChanged();
      }
    }
  }

  /**
   * update memory status in charts.
   * @param status memory status
   */
  public void update(final MemoryStatus status) {
    synchronized(this) {	
      if(status == null) {
        throw new IllegalArgumentException("Status cannot be null.");
      }

      // Outer order must match CHART, since data[c] is read for chart c.
      final long[][][] data = {status.getSec(), status.getMin(), status.getHour()};

      for(int c = 0;c < CHART.length;c++) {
        for(int s = 0;s < SERIESES[c].length;s++) {
          XYSeries currentSeries = series[c][s];
          currentSeries.clear();

          long[] dat = null;

          // Maps the kind of series to its row in the status arrays.
          switch(SERIESES[c][s]) {
          case USED_MEM :
            dat = data[c][MemoryStatus.getUsedIndex()];
            break;
         case MAX_USED_MEM :
            dat = data[c][MemoryStatus.getMaxUsedIndex()];
            break;
          case CURR_MEM :
            dat = data[c][MemoryStatus.getCurrIndex()];
            break;
          case MAX_MEM :
            dat = data[c][MemoryStatus.getMaxIndex()];
            break;
          }
          // The point count comes from the status; any beyond the item cap push out the earliest
          // ones.
          for(int d = 0;d < dat.length;d++) {
            // Long division truncates, so 1,572,864 bytes plots as 1 MB.
            currentSeries.add(d, dat[d]/(1024L*1024L), false);
          }
        }
      }

      // Listeners are told only after every series has been cleared and refilled.
      for(int c = 0;c < CHART.length;c++) {
        for(int s = 0;s < SERIESES[c].length;s++) {
          series[c][s].fireSeriesChanged();
        }
      }
    }
  }
  
  static MemoryChart singleton;
  
  /**
   * Return MemoryChart
   * @return MemoryChart.
   */   
  public static MemoryChart getInstance(){
    // The class lock makes concurrent first calls share one instance.
    synchronized(MemoryChart.class){
      if(singleton == null){
        singleton = new MemoryChart();
      }
      return singleton;
    }
  }
}
