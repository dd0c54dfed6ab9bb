/*
 * A straight border line of the puzzle, kept as two points plus the general-form coefficients A,
 * B, C (A·x + B·y + C = 0) and a rounded angle, all refreshed together by setPoints. changeLine
 * moves the line through a touch point while keeping its slope K, stretching it from 0 to
 * layout2screen(1000) on the shared ConfigCollage. Callers record intersection points with
 * putCrossoverPoint, countSEPoint then takes the two farthest apart as the drawn ends, and
 * clearCrossoverPoints empties the list for the next pass. Lines are equal, and hash, by name
 * alone.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.graphics.PointF;

import com.garreza.camera.pro.ram.infra.shadow.ConfigCollage;

import java.util.ArrayList;
import java.util.List;

// 拼图中的一条边框线
public class LayoutLine implements Cloneable {

    /**
     * The only field used by equals and hashCode.
     */
    public final String name; // 名字
    /**
     * Only stored, returned and printed in this class.
     */
    public LayoutLine previousLine; // 当前线依赖的其他线段

    public PointF eExtremePoint = new PointF(); // 末端极值点
    public boolean isPublic = false; // 是否互相参照
    /**
     * The value -1 means no limit; changeLine checks borders only when both are set and the line
     * is public.
     */
    public float maxBorder = -1; // 参考线最大边距 如果没有 为-1
    public float minBorder = -1; // 参考线最小边距 如果没有 为-1

    public PointF pointEnd = new PointF(); // 末尾点
    public PointF pointStart = new PointF(); // 开始点
    public PointF sExtremePoint = new PointF(); // 起始极值点
    /**
     * Filled by putCrossoverPoint and read by countSEPoint; duplicates are kept.
     */
    public final List<PointF> crossoverList; // 记录和其他线段的交点
    /**
     * Chooses which intercept changeLine measures on public lines: the y intercept when true, the
     * x intercept when false.
     */
    public boolean isBorderFromY;
    /**
     * Set once in the constructor and not refreshed by setPoints; changeLine keeps the slope, so
     * it stays valid for moved lines.
     */
    public float K; // 斜率


    /**
     * These make A·x + B·y + C zero at both points; e.g. (0,0) to (10,10) gives A = 10, B = -10, C
     * = 0.
     */
    public float A;// y2-y1
    public float B;// x1-x2
    public float C;// x2*y1-x1*y2

    /**
     * Degrees from 0 (horizontal) to 90 (vertical), from the arcsine of |dy| over the length; a
     * zero-length line gives NaN, which Math.round turns into 0.
     */
    public float angle; // 角度

    public LayoutLine(String name, float startX, float startY, float endX, float endY) {
        this.name = name;
        crossoverList = new ArrayList<>();
        setPoints(startX, startY, endX, endY);
        // A vertical line gives an infinite slope here, but changeLine does not read K for
        // vertical lines.
        K = (pointEnd.y - pointStart.y)/(pointEnd.x-pointStart.x);
    }


    // 移动直线
    public boolean changeLine(PointF touchPoint) {
        // A null touch leaves the line unchanged and returns false.
        if (null == touchPoint) {
            return false;
        }
        ConfigCollage config = ConfigCollage.getSingleton();
        PointF startTemp;
        PointF endTemp;
        float k3 = K;
        // 三种情况
        if (pointStart.x == pointEnd.x) {
            startTemp = new PointF(touchPoint.x, 0);
            endTemp = new PointF(touchPoint.x, config.layout2screen(1000));
        } else if (pointStart.y == pointEnd.y) {
            startTemp = new PointF(0, touchPoint.y);
            endTemp = new PointF(config.layout2screen(1000), touchPoint.y);
        } else {
            float b = touchPoint.y - k3 * touchPoint.x;
            float x = config.layout2screen(1000);
            float y = k3 * x + b;
            startTemp = new PointF(0, b);
            endTemp = new PointF(x, y);
        }
        // 如果是公共边，则计算移动后的边距
        if (isPublic && minBorder != -1 && maxBorder != -1) {
            LayoutLine cLine = null;
            try {
                cLine = clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            cLine.setPublic(false);
            cLine.changeLine(touchPoint);
            float temp;
            if (isBorderFromY) {
                temp = cLine.getDistanceFromY();
                if (minBorder > temp || temp > maxBorder) {
                }
            } else {
                temp = cLine.getDistanceFromX();
                if (minBorder > temp || temp > maxBorder) {
                }
            }
        }
        // Also refreshes A, B, C and the angle for the new points.
        setPoints(startTemp.x, startTemp.y, endTemp.x, endTemp.y);
        return true;
    }

    /**
     * 通过直线和原线段的交点，获取最长的线段，作为绘制直线的左右依据
     */
    public void countSEPoint() {
        // Compares squared distances of every pair and keeps the farthest pair, ordered so
        // sExtremePoint has the smaller x. Example: (0,0), (5,5), (10,2) picks (0,0) and (10,2).
        // With fewer than two points, or all points equal, the extremes stay as they were.
        double tempDis = 0;
        double temp;
        for (int i = 0; i < crossoverList.size(); i++) {
            for (int j = 0; j < crossoverList.size(); j++) {
                temp = Math.abs(Math.pow(crossoverList.get(i).y - crossoverList.get(j).y, 2) + Math.pow(crossoverList.get(i).x - crossoverList.get(j).x, 2));
                if (temp > tempDis) {
                    tempDis = temp;
                    if (crossoverList.get(i).x < crossoverList.get(j).x) {
                        // The extremes become the same objects as the list entries, not copies.
                        sExtremePoint = crossoverList.get(i);
                        eExtremePoint = crossoverList.get(j);
                    } else {
                        sExtremePoint = crossoverList.get(j);
                        eExtremePoint = crossoverList.get(i);
                    }
                }
            }
        }
    }

    /**
     * 直线与x轴交点的x坐标
     */
    public float getDistanceFromX() {
        // Setting y = 0 in A·x + B·y + C = 0 gives x = -C/A; e.g. (10,0) to (10,100) gives A =
        // 100, C = -1000, so 10. A horizontal line has A = 0 and gives an infinite or NaN result.
        return -(C / A);
    }

    /**
     * 直线与y轴交点的y坐标
     */
    public float getDistanceFromY() {
        // Setting x = 0 gives y = -C/B; a vertical line has B = 0 and gives an infinite or NaN
        // result.
        return -(C / B);
    }

    /**
     * 克隆一条线
     */
    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        // Builds a new line from the current points, so coefficients, angle and K are recomputed;
        // the crossing list starts empty and previousLine, isPublic, the borders and isBorderFromY
        // keep their defaults. super.clone is not called, so no exception is thrown here.
        LayoutLine lineRefer = new LayoutLine(name, pointStart.x, pointStart.y, pointEnd.x, pointEnd.y);
        lineRefer.sExtremePoint = new PointF(sExtremePoint.x, sExtremePoint.y);
        lineRefer.eExtremePoint = new PointF(eExtremePoint.x, eExtremePoint.y);
        return lineRefer;
    }

    public String getName() {
        return name;
    }

    public PointF[] getPoint() {
        // Returns the stored point objects, so changing them changes this line without refreshing
        // A, B, C or the angle.
        return new PointF[]{pointStart, pointEnd};
    }

    public PointF geteExtremePoint() {
        return eExtremePoint;
    }

    public PointF getsExtremePoint() {
        return sExtremePoint;
    }

    /**
     * 记录交点
     */
    public void putCrossoverPoint(PointF crossoverPoint) {
        crossoverList.add(crossoverPoint);
    }

    public void clearCrossoverPoints() {
        crossoverList.clear();
    }

    public PointF getPointStart() {
        return pointStart;
    }

    public void setPointStart(PointF pointStart) {
        // Replaces the point without refreshing A, B, C or the angle; setPoints refreshes them.
        this.pointStart = pointStart;
    }

    public PointF getPointEnd() {
        return pointEnd;
    }

    public void setPointEnd(PointF pointEnd) {
        this.pointEnd = pointEnd;
    }

    public void setPoints(float startX, float startY, float endX, float endY) {
        // The only place that keeps the points, coefficients and angle in step with each other.
        pointStart = new PointF(startX, startY);
        pointEnd = new PointF(endX, endY);
        A = endY - startY;
        B = startX - endX;
        C = endX*startY-startX*endY;
        float aX = Math.abs(pointStart.x - pointEnd.x);
        float aY = Math.abs(pointStart.y - pointEnd.y);
        double b =  Math.sqrt(aX * aX + aY * aY) ;
        float sin = (float) (Math.asin(aY / b) / Math.PI * 180);
        this.angle = Math.round(sin);
    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(LayoutLine previousLine) {
        this.previousLine = previousLine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LayoutLine.class != o.getClass()) {
            return false;
        }
        LayoutLine that = (LayoutLine) o;
        // Two lines with a null name are equal; hashCode gives 0 for them, matching this.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    @Override
    public String toString() {
        // Includes previousLine's own text, so a chain of previous lines is printed in full.
        return "LayoutLine{" +
                "name='" + name + '\'' +
                ", previousLine=" + previousLine +
                ", pointStart=" + pointStart +
                ", pointEnd=" + pointEnd +
                ", sExtremePoint=" + sExtremePoint +
                ", eExtremePoint=" + eExtremePoint +
                ", crossoverList=" + crossoverList +
                ", isPublic=" + isPublic +
                ", isBorderFromY=" + isBorderFromY +
                ", minBorder=" + minBorder +
                ", maxBorder=" + maxBorder +
                ", A=" + A +
                ", B=" + B +
                ", C=" + C +
                ", K=" + K +
                ", angle=" + angle +
                '}';
    }
}
