/*
 * Feeds MemoryChart synthetic memory figures, checks the series it builds and the PNG it writes,
 * and then checks its argument validation. Both tests get the chart through getInstance.
 */
package m2.earth.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import m2.context.msg.status.MemoryStatus;

import org.junit.Test;

public class MemoryChartTest {

  private static final long MB = 1024L * 1024L;

  /**
   * Builds 4 rows of `points` values. Row kind at point p holds base + 10·kind + p megabytes plus
   * half a megabyte, so reading a series value with intValue drops the fraction. Example: base
   * 100, kind 0, p 3 gives 103.5 MB, read back as 103.
   */
  private static long[][] rows(int points, long base) {
    long[][] rows = new long[4][points];
    for (int kind = 0; kind < 4; kind++) {
      for (int p = 0; p < points; p++) {
        rows[kind][p] = (base + kind * 10 + p) * MB + MB / 2;
      }
    }
    return rows;
  }

  @Test
  public void updateFillsTheSeriesInMegabytesAndWritesAPng() throws Exception {
    MemoryChart chart = MemoryChart.getInstance();
    chart.update(new MemoryStatus(rows(60, 100), rows(60, 200), rows(24, 300)));

    // seconds: Used, Current, Max (no Max-Used series)
    assertEquals(103, chart.series[MemoryChart.SECONDLY][0].getY(3).intValue());
    // 123 = 100 + 2·10 + 3 is row 2 at point 3, so the seconds chart skips row 1: its series 1 and
    // 2 come from rows 2 and 3, as 133 confirms.
    assertEquals(123, chart.series[MemoryChart.SECONDLY][1].getY(3).intValue());
    assertEquals(133, chart.series[MemoryChart.SECONDLY][2].getY(3).intValue());
    // minutes and hours: Used, Max-Used, Current, Max
    assertEquals(210, chart.series[MemoryChart.MINUTELY][1].getY(0).intValue());
    // 353 = 300 + 3·10 + 23 is the last of the 24 hourly points of row 3, held in series 3.
    assertEquals(353, chart.series[MemoryChart.HOURLY][3].getY(23).intValue());
    assertEquals(24, chart.series[MemoryChart.HOURLY][3].getItemCount());

    File file = File.createTempFile("memory", ".png");
    file.deleteOnExit();
    // Reading the file back must give exactly 320×200, the size requested.
    chart.getChartAsPNG(MemoryChart.HOURLY, file, 320, 200);
    BufferedImage image = ImageIO.read(file);
    assertEquals(320, image.getWidth());
    assertEquals(200, image.getHeight());
  }

  @Test
  public void refusesABadIndexANullFileAndAZeroSize() throws Exception {
    MemoryChart chart = MemoryChart.getInstance();
    // This file is never created. Every call below must fail before anything is written, and the
    // last assertion checks that.
    File file = new File("unused.png");
    try {
      // Index 3 is out of range for the chart index.
      chart.getChartAsPNG(3, file, 10, 10);
      fail();
    } catch (ArrayIndexOutOfBoundsException e) {
    }
    try {
      chart.getChartAsPNG(0, null, 10, 10);
      fail();
    } catch (NullPointerException e) {
    }
    try {
      chart.getChartAsPNG(0, file, 0, 10);
      fail();
    } catch (IllegalArgumentException e) {
    }
    try {
      chart.update(null);
      fail();
    } catch (IllegalArgumentException e) {
    }
    assertEquals(false, file.exists());
  }
}
