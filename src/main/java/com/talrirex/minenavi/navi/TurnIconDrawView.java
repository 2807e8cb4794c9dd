/*
 * Draws a turn arrow on a square canvas from a TurnIconModel, either as a junction turn (type 1)
 * or as a roundabout (type 2). updateTurnIconModel stores the model, then fills the shared
 * coordinate fields through updateJunctionModel or updateRotaryModel using the side length
 * recorded in onMeasure, and invalidates. onDraw reads the same fields to draw. Directions come in
 * steps of 22.5 degrees and become canvas angles by subtracting 270, so on the y-down canvas step
 * 8 points up, 12 right, 4 left and 0 down. Gray lines show the other exits, while a white arc and
 * white lines show the route, capped by a filled triangle.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制的图标view
 * 主方法：updateTurnIconModel(TurnIconModel turnIconModel)
 */
class TurnIconDrawView extends View {
    private static final String TAG = "[TurnIconDrawView]";
    /**
     * Set by updateTurnIconModel; while it is null, onDraw draws nothing.
     */
    private TurnIconModel mTurnIconModel;
    private Paint mArcPaint;//弧线路线的画笔
    private Paint mLinePaint;//道路的画笔
    /**
     * Fills the arrowhead; its color follows setTurnIconViewPaintColor like the line paint it is
     * copied from.
     */
    private Paint mTrianglePaint;
    private Paint mOtherRoadPaint;//其他路线的画笔
    /**
     * Kept only to read the display density in dp2Px.
     */
    private Context mContext;
    //主线宽度
    private float mMainRoadIconWidth;
    //View的高度
    private float mRootHeight;
    //View的宽度
    private float mRootWidth;
    //第一条直线高度
    private float mFirstLineHeight;
    //第一条直线起点X坐标
    private float mBaseX;
    //第一条直线起点Y坐标
    private float mBaseY;
    //第二条线段开始点X坐标
    private float mSecondLineStartX;
    //第二条线段开始点Y坐标
    private float mSecondLineStartY;
    //第二条线段结束点X坐标
    private float mSecondLineEndX;
    //第二条线段结束点Y坐标
    private float mSecondLineEndY;
    //三角形左侧点X坐标
    private float mTriangleLeftX;
    //三角形左侧点Y坐标
    private float mTriangleLeftY;
    //三角形右侧点X坐标
    private float mTriangleRightX;
    //三角形右侧点Y坐标
    private float mTriangleRightY;
    //三角形顶点的X坐标
    private float mTriangleTopX;
    //三角形顶点的Y坐标
    private float mTriangleTopY;
    //是否是大角度转向
    private boolean mIsBigAngleTurn;
    //是否是右转
    private boolean mIsTurnRight;
    //左转或者右转弧线圆心的X坐标
    private float mNormalCircleArcCenterX;
    //左转或者右转弧线圆心的Y坐标
    private float mNormalCircleArcCenterY;
    //左转或者右转弧线的半径
    private float mNormalCircleArcRadius;
    //夹角
    private float mSweepAngle;
    //环岛半径
    private float mRotaryRadius;
    //环岛主线宽度
    private float mRotaryMainRoadIconWidth;
    //环岛起始角度
    private float mRotaryStartAngle;
    //环岛扫过角度
    private float mRotarySweepAngle;
    //环岛中心X坐标
    private float mRotaryCenterX;
    //环岛中心Y坐标
    private float mRotaryCenterY;
    //环岛底部直线长度
    private float mRotaryLinesHeight;
    //环岛其他路线直线长度
    private float mRotaryAllExitLineHeight;

    public TurnIconDrawView(Context context) {
        this(context, null);
    }

    public TurnIconDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnIconDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Paints are built here, before any model arrives, because setPaintWidth and every draw
        // method use them directly.
        initDrawPaint();
    }

    /**
     * 初始化画笔
     */
    public void initDrawPaint() {
        // Line and triangle paints fill, while arc and other-road paints stroke; stroke widths
        // keep the paint default until an update method calls setPaintWidth.
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mTrianglePaint = new Paint(mLinePaint);
        // Rounds the arrowhead's corners by 3 dp.
        mTrianglePaint.setPathEffect(new CornerPathEffect(dp2Px(3)));
        mArcPaint = new Paint();
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setAntiAlias(true);
        mOtherRoadPaint = new Paint();
        // Other exits stay gray; setTurnIconViewPaintColor does not change this paint.
        mOtherRoadPaint.setColor(Color.GRAY);
        mOtherRoadPaint.setStyle(Paint.Style.STROKE);
        mOtherRoadPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取宽高的最小值
        mRootHeight = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // The icon is laid out in the top-left square of this side, and left turns are mirrored
        // about this square's center line rather than the full view width.
        mRootWidth = mRootHeight;
    }

    /**
     * 设置画笔的宽度
     *
     * @param width 宽
     */
    private void setPaintWidth(float width) {
        // Route paints use the full width and other exits two thirds of it; for example, a 180 px
        // junction gives 22.5 px route lines and 15 px exit lines.
        mLinePaint.setStrokeWidth(width);
        mArcPaint.setStrokeWidth(width);
        // 其他线路宽度
        mOtherRoadPaint.setStrokeWidth(width * 2 / 3);
    }

    /**
     * 更新shape颜色
     *
     * @param color 颜色值
     */
    public void setTurnIconViewPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an
        // invalid color changes nothing; the gray exit paint is never touched here.
        mLinePaint.setColor(Color.parseColor(color));
        mTrianglePaint.setColor(Color.parseColor(color));
        mArcPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first updateTurnIconModel nothing is drawn; types other than 1 and 2 also
        // draw nothing.
        if (null == mTurnIconModel) {
            return;
        }
        //路口
        if (mTurnIconModel.type == 1) {
            if (mIsTurnRight) {
                // Right turns and step 8: calculateEverPoint must run first because
                // drawAllRouteExits reads the second-line start it sets. The first line starts two
                // pixels above the base so it overlaps the arc. The arc starts at 180 degrees,
                // which is the base point, and sweeps five extra degrees into the second line.
                drawTurnRightIcon(canvas);
            } else {
                // Left turns reuse the right-turn layout, mirrored by calculateEverPoint; the arc
                // box lies left of the base, so its 0-degree point is the base.
                drawTurnLeftIcon(canvas);
            }
        }
        //环岛
        else if (mTurnIconModel.type == 2) {
            // The gray exits and full gray ring are drawn first, so the white entry line, arc,
            // exit line and arrowhead cover them. The arc starts half a degree early and ends 1.5
            // degrees late to close the joints.
            drawRotaryIcon(canvas);
        }
    }

    private int dp2Px(int dp) {
        return (int) (dp * mContext.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绘制右转Icon
     *
     * @param canvas 画板
     */
    private void drawTurnRightIcon(Canvas canvas) {
        //更新点信息
        calculateEverPoint();
        // 绘制其他线路
        drawAllRouteExits(canvas);
        //第一根线的结束点高度，大角度转向时再加长1/6的高度
        float endY = mIsBigAngleTurn ? ((mBaseY + mFirstLineHeight) + (mRootHeight / 6))
                : (mBaseY + mFirstLineHeight);
        //画第一根直线
        canvas.drawLine(mBaseX, mBaseY-2, mBaseX, endY, mLinePaint);
        //画弧
        drawArc(canvas, 180, mSweepAngle + 5, mBaseX, mBaseY - mNormalCircleArcRadius,
                mBaseX + mNormalCircleArcRadius * 2,
                mBaseY - mNormalCircleArcRadius + mNormalCircleArcRadius * 2);
        //画第二根线
        drawSecondLine(canvas);
        //画三角形
        drawTriangle(canvas);
    }

    /**
     * 绘制左转
     *
     * @param canvas 画板
     */
    private void drawTurnLeftIcon(Canvas canvas) {
        //更新点信息
        calculateEverPoint();
        // 绘制其他线路
        drawAllRouteExits(canvas);
        // Big-angle turns raise the base to a third of the height, so the first line gains a sixth
        // of the height to end at the same depth; at 180 px, 60+80+30 = 170, the same as 90+80.
        float endY = mIsBigAngleTurn ? ((mBaseY + mFirstLineHeight) + (mRootHeight / 6))
                : (mBaseY + mFirstLineHeight);
        //画第一根直线
        canvas.drawLine(mBaseX, mBaseY-2, mBaseX, endY, mLinePaint);
        // The arc ends at 0 degrees, the base point, and starts the sweep angle before it, plus
        // five more except for step 0. For example, step 4 has a sweep of 90, so it starts at -95
        // and sweeps 95. Step 0 starts at -180, and its extra five degrees run past the base
        // instead.
        float startAngle = mTurnIconModel.toDirection == 0 ? (-mSweepAngle)
                : (-mSweepAngle - 5);
        //画弧
        drawArc(canvas, startAngle, mSweepAngle + 5,
                mBaseX - mNormalCircleArcRadius * 2, mBaseY - mNormalCircleArcRadius,
                mBaseX, mBaseY + mNormalCircleArcRadius);
        //画第二根直线
        drawSecondLine(canvas);
        //画三角形
        drawTriangle(canvas);
    }

    /**
     * 绘制环岛
     *
     * @param canvas 画板
     */
    private void drawRotaryIcon(Canvas canvas) {
        //画其他点指过来的线
        drawAllRotaryExits(canvas);
        //画环岛第一根直线
        canvas.drawLine(mBaseX, mBaseY - mRotaryMainRoadIconWidth / 2, mBaseX,
                mBaseY + mRotaryLinesHeight, mLinePaint);
        //画环岛的弧
        canvas.drawArc(new RectF(mBaseX - mRotaryRadius, mBaseY - mRotaryRadius * 2, mBaseX + mRotaryRadius, mBaseY),
                mRotaryStartAngle - 0.5f, mRotarySweepAngle + 2, false,
                mArcPaint);
        //画环岛第二根直线
        drawSecondLine(canvas);
        //画环岛三角形
        drawTriangle(canvas);
    }

    /**
     * 更新TurnIconModel 并重绘
     *
     * @param turnIconModel TurnIconModel
     */
    public void updateTurnIconModel(TurnIconModel turnIconModel) {
        // The model must not be null because its type is read at once; a type other than 1 or 2 is
        // stored, but no geometry is recomputed and no redraw is requested.
        this.mTurnIconModel = turnIconModel;
        if (mTurnIconModel.type == 2) {
            updateRotaryModel();
        } else if (mTurnIconModel.type == 1) {
            updateJunctionModel();
        }
    }

    /**
     * 填充环岛形状数据
     */
    private void updateRotaryModel() {
        //第一根直线的长度
        mFirstLineHeight = mRootWidth * 4 / 9;
        //设置主线宽度
        mRotaryMainRoadIconWidth = mRootWidth / 10;
        //入口角度
        float startAngle = mTurnIconModel.toDirection * 22.5f - 270;//入口角度调整至从下边开始
        //设置底部直线长度为1/2
        mRotaryLinesHeight = 1 * mFirstLineHeight / 2;
        //环岛半径
        mRotaryRadius = mRootWidth / 5;
        //设置画笔宽度
        setPaintWidth(mRotaryMainRoadIconWidth);
        float centerY=mRootHeight * 2/3-mRotaryRadius;
        //设置中心点
        if (mTurnIconModel.toDirection >= 4 && mTurnIconModel.toDirection <= 12) {
            // Steps 4 and 12 shift the ring a twelfth of the side to the right or left, 15 px at
            // 180. Steps 5 to 11 stay centered but move the bottom down to three quarters of the
            // height, giving centerY 99 at 180.
            if (mTurnIconModel.toDirection == 4) {
                mRotaryCenterX = mRootWidth / 2 + mRootWidth/12;//往右边移动
                mRotaryCenterY = centerY;
            } else if (mTurnIconModel.toDirection >= 5 && mTurnIconModel.toDirection <= 11) {
                mRotaryCenterX = mRootWidth / 2;
                mRotaryCenterY = mRootHeight * 3/4-mRotaryRadius;
            } else if (mTurnIconModel.toDirection == 12) {
                mRotaryCenterX = mRootWidth / 2 - mRootWidth/12;//往左边移动
                mRotaryCenterY =centerY;
            }
        } else {
            // Steps 0 to 3 and 13 and above use the centered default.
            mRotaryCenterX = mRootWidth / 2;
            mRotaryCenterY =centerY;
        }
        //设置base X和Y坐标
        mBaseX = mRotaryCenterX;
        // The base is the ring's bottom point, where the entry line joins it.
        mBaseY = mRotaryCenterY + mRotaryRadius;
        //其他线路的长度为底部线路长度的3/4
        mRotaryAllExitLineHeight = mFirstLineHeight*1/2 * 3 / 4;
        //第二根直线起点终点
        mSecondLineStartX = (float) (mRotaryCenterX + Math.cos(Math.toRadians(startAngle)) * mRotaryRadius);
        // The exit line starts on the ring at startAngle and runs outward a third of the
        // first-line length, about 26.7 px at 180.
        mSecondLineStartY = (float) (mRotaryCenterY + Math.sin(Math.toRadians(startAngle)) * mRotaryRadius);
        mSecondLineEndX = (float) (mSecondLineStartX + Math.cos(Math.toRadians(startAngle)) * (mFirstLineHeight / 3));
        mSecondLineEndY = (float) (mSecondLineStartY + Math.sin(Math.toRadians(startAngle)) * (mFirstLineHeight / 3));
        //计算三角形顶点
        calculateTrianglePoint(startAngle, mRotaryMainRoadIconWidth * 3,
                mRotaryMainRoadIconWidth * 2);
        //左行
        if (0 == mTurnIconModel.trafficDirection) {
            // For traffic direction 0, the arc runs clockwise from the exit point to 90 degrees,
            // the bottom; for step 12 it starts at 0 and sweeps 90.
            mRotaryStartAngle = startAngle;
            mRotarySweepAngle = 90 - startAngle;
        }
        //右行
        else {
            // Otherwise it runs clockwise from the bottom through the step angle to the exit
            // point; for step 12 it starts at 90 and sweeps 270, ending at the right side.
            mRotaryStartAngle = 90;
            mRotarySweepAngle = mTurnIconModel.toDirection * 22.5f;
        }
        // Must follow the endpoint computation because it shifts those values; step times 22.5,
        // minus 270 inside, equals startAngle.
        calculateOffsetPoint(mTurnIconModel.toDirection * 22.5f);
        //刷新
        invalidate();
    }

    /**
     * 计算偏移后的点（起点沿线方向后移半个主线宽度，终点前移四分之一主线宽度）
     *
     */
    private void calculateOffsetPoint(float theta) {
        //起点后移
        mSecondLineStartX = (float) (mSecondLineStartX
                - Math.cos(Math.toRadians(theta - 270)) * (mRotaryMainRoadIconWidth / 2));
        // Moving the start back half a stroke sinks the line into the ring's stroke, so no gap
        // shows between them.
        mSecondLineStartY = (float) (mSecondLineStartY
                - Math.sin(Math.toRadians(theta - 270)) * (mRotaryMainRoadIconWidth / 2));
        //终点前移
        mSecondLineEndX = (float) (mSecondLineEndX
                + Math.cos(Math.toRadians(theta - 270)) * (mRotaryMainRoadIconWidth / 4));
        // The end moves forward a quarter stroke. The arrowhead corners keep their earlier
        // positions, while drawTriangle's notch point uses this moved end.
        mSecondLineEndY = (float) (mSecondLineEndY
                + Math.sin(Math.toRadians(theta - 270)) * (mRotaryMainRoadIconWidth / 4));
    }

    /**
     * 填充路口形状数据
     *
     */
    private void updateJunctionModel() {
        //第一根直线的长度
        mFirstLineHeight = mRootWidth * 4 / 9;
        //主线宽度
        mMainRoadIconWidth = mRootWidth / 8;
        //设置画笔的宽度
        setPaintWidth(mMainRoadIconWidth);
        //大角度转向时的圆弧半径
        float surplusLineWidth = mMainRoadIconWidth / 4;
        //转向方向
        int toDir = mTurnIconModel.toDirection;
        //转向方向对应的角度
        float pointPosition = toDir * 22.5f;
        //判断左右转向
        mIsTurnRight = toDir >= 8;
        //判断是否大角度转向
        mIsBigAngleTurn = ((toDir == 1) || (toDir == 2) || (toDir == 3) || (toDir == 13)
                || (toDir == 14) || (toDir == 15));
        //设置base坐标
        if(toDir==7||toDir==8||toDir==9){
            // Steps 7 to 9 put the base at the center. Other turns put it a third in from the side
            // opposite the turn, and big-angle turns also raise it to a third of the height.
            mBaseX = mRootWidth / 2;
            mBaseY = mRootHeight / 2;
        }else {
            if (mIsTurnRight) {
                mBaseX = mRootWidth / 3;
                mBaseY = mIsBigAngleTurn ? (mRootHeight / 3) : (mRootHeight / 2);
            } else {
                mBaseX = mRootWidth * 2 / 3;
                mBaseY = mIsBigAngleTurn ? (mRootHeight / 3) : (mRootHeight / 2);
            }
        }
        //夹角
        mSweepAngle = Math.abs(180 - pointPosition);
        //设置圆弧半径
        if ((toDir <= 12 && toDir >= 4) || toDir == 0) {
            // The radius is 0 for step 8, so the arc vanishes and the second line rises straight
            // from the base. It is one and a half strokes for step 0 and one stroke for the other
            // steps 4 to 12. The big-angle steps 1 to 3 and 13 to 15 use a quarter stroke.
            if (8 == toDir) {
                mNormalCircleArcRadius = 0;
            } else if (0 == toDir) {
                mNormalCircleArcRadius = mMainRoadIconWidth + mMainRoadIconWidth / 2;
            } else {
                mNormalCircleArcRadius = mMainRoadIconWidth;
            }
        } else {
            mNormalCircleArcRadius = surplusLineWidth;
        }
        //设置圆心X坐标
        if (toDir == 7 || toDir == 8 || toDir == 9) {
            // For steps 7 to 9 the center is one radius right of the centered base; for step 7 it
            // is mirrored later.
            mNormalCircleArcCenterX = mBaseX + mNormalCircleArcRadius;
        } else {
            // Left turns are computed on the right-turn side and flipped later; at 180 px, step 4
            // gives 60 + 22.5 = 82.5, mirrored to 97.5, the center of the left arc box from 75 to
            // 120.
            mNormalCircleArcCenterX = mRootWidth / 3 + mNormalCircleArcRadius;
        }
        // Level with the base, so the arc meets the first line's top at its side point.
        mNormalCircleArcCenterY = mBaseY;
        invalidate();
    }

    /**
     * 计算关于视图竖直中线的镜像对称点
     *
     * @param x 横坐标
     * @return 对称后的x坐标
     */
    private float calculateSymmetryPoint(float x) {
        // Mirrors about the measured square's center line; at a 180 px side, 60 becomes 120.
        return mRootWidth - x;
    }

    /**
     * 计算第二根线条的点坐标
     *
     */
    private void calculateEverPoint() {
        //画第二根线长度模式 直行过去不画
        float lineHeight = 0;
        // Step 0 gets a zero-length second line, so the arrowhead sits right at the arc's end;
        // other steps use half the first-line length.
        if (0 == mTurnIconModel.toDirection) {
            lineHeight = 0;
        } else {
            lineHeight = mFirstLineHeight / 2;
        }
        //当前点的位置
        int pointPosition = mTurnIconModel.toDirection < 8 ? (16 - mTurnIconModel.toDirection) :
                mTurnIconModel.toDirection;
        //根据点的位置算出线的角度
        float markPointRouteDegerss = pointPosition * 22.5f - 270;//起点角度
        //计算线的起点坐标和终点坐标
        mSecondLineStartX = (float) (mNormalCircleArcCenterX + Math.sin(Math.toRadians(markPointRouteDegerss))
                * mNormalCircleArcRadius);
        // Left steps are folded to 16 minus the step (step 4 becomes 12, angle 0) and mirrored
        // afterwards. The start is the arc point, center plus (sin, -cos) times the radius, so
        // angle 0 gives the arc's top.
        mSecondLineStartY = (float) (mNormalCircleArcCenterY - Math.cos(Math.toRadians(markPointRouteDegerss))
                * mNormalCircleArcRadius);
        // The line runs along the angle itself, perpendicular to the radius, so it leaves the arc
        // along its tangent.
        mSecondLineEndX = (float) (mSecondLineStartX + Math.cos(Math.toRadians(markPointRouteDegerss))
                * lineHeight);
        mSecondLineEndY = (float) (mSecondLineStartY + Math.sin(Math.toRadians(markPointRouteDegerss))
                * lineHeight);
        //计算完第二根线的终点坐标后，开始计算三角形的坐标
        calculateTrianglePoint(markPointRouteDegerss, mMainRoadIconWidth * 3,
                mMainRoadIconWidth * 2);
        // Steps below 8 flip every X after the arrowhead is placed; Y values are not mirrored.
        if (!mIsTurnRight) {
            mSecondLineStartX = calculateSymmetryPoint(mSecondLineStartX);
            mSecondLineEndX = calculateSymmetryPoint(mSecondLineEndX);
            mTriangleLeftX = calculateSymmetryPoint(mTriangleLeftX);
            mTriangleRightX = calculateSymmetryPoint(mTriangleRightX);
            mTriangleTopX = calculateSymmetryPoint(mTriangleTopX);
        }
        // With radius zero, start and end both begin at the base plus the line; the start moves
        // two pixels down into the first line and the end two pixels further up.
        if (8 == mTurnIconModel.toDirection) {
            mSecondLineStartY = mSecondLineStartY + 2;
            mSecondLineEndY = mSecondLineEndY - 2;
        }
    }

    /**
     * 根据第二根直线的角度以及终点坐标，和中间三角形的边的大小，计算三角形点的坐标
     *
     */
    private void calculateTrianglePoint(float markPointRouteDegree, float topArc, float height) {
        //左边点的X坐标
        mTriangleLeftX = (float) (mSecondLineEndX
                + Math.sin(Math.toRadians(markPointRouteDegree)) * (topArc / 2));
        //左边点的Y坐标
        mTriangleLeftY = (float) (mSecondLineEndY
                - Math.cos(Math.toRadians(markPointRouteDegree)) * (topArc / 2));
        //右边点的X坐标
        mTriangleRightX = (float) (mSecondLineEndX
                - Math.sin(Math.toRadians(markPointRouteDegree)) * (topArc / 2));
        //右边点的Y坐标
        mTriangleRightY = (float) (mSecondLineEndY
                + Math.cos(Math.toRadians(markPointRouteDegree)) * (topArc / 2));
        //顶点的X坐标
        mTriangleTopX = (float) (mSecondLineEndX
                + Math.cos(Math.toRadians(markPointRouteDegree)) * (height));
        //顶点的Y坐标
        mTriangleTopY = (float) (mSecondLineEndY
                + Math.sin(Math.toRadians(markPointRouteDegree)) * (height));
        //偏移
        int offSet = 8;
        // Corners sit half of topArc on either side of the line end, and the tip lies height ahead
        // along the angle. Both corners then move back offSet pixels, 8 for junctions and 4
        // otherwise, so the path through the line end forms a notched base. A 22.5 px stroke gives
        // a 67.5 px spread and a tip 45 px ahead.
        if (1 != mTurnIconModel.type) {
            offSet = 4;
        }
        //左边点的X坐标
        mTriangleLeftX = (float) (mTriangleLeftX - Math.cos(Math.toRadians(markPointRouteDegree)) * offSet);
        //左边点的Y坐标
        mTriangleLeftY = (float) (mTriangleLeftY - Math.sin(Math.toRadians(markPointRouteDegree)) * offSet);
        //右边点的X坐标
        mTriangleRightX = (float) (mTriangleRightX - Math.cos(Math.toRadians(markPointRouteDegree)) * offSet);
        //右边点的Y坐标
        mTriangleRightY = (float) (mTriangleRightY - Math.sin(Math.toRadians(markPointRouteDegree)) * offSet);
    }

    /**
     * 绘制弧度
     *
     */
    private void drawArc(Canvas canvas, float startAngle, float sweepAngle,
                         float left, float top, float right, float bottom) {
        RectF arcRectF = new RectF(left, top, right, bottom);
        // Draws an open arc, with no wedge to the center, using the stroke paint.
        canvas.drawArc(arcRectF, startAngle, sweepAngle,
                false, mArcPaint);
    }

    /**
     * 绘制第二根线
     *
     */
    private void drawSecondLine(Canvas canvas) {
        // Extends the end one pixel along the step angle, under the arrowhead. Unfolded left steps
        // already give the mirrored direction here; step 4 gives -180, pointing left.
        float pointPosition = mTurnIconModel.toDirection * 22.5f - 270;//起点角度
        canvas.drawLine(mSecondLineStartX, mSecondLineStartY,
                (float) (mSecondLineEndX + Math.cos(Math.toRadians(pointPosition))),
                (float) (mSecondLineEndY + Math.sin(Math.toRadians(pointPosition))),
                mLinePaint);
    }

    private void drawTriangle(Canvas canvas) {
        // The path visits the tip, the left corner, the line end as a notch, the right corner, and
        // back to the tip; the corner effect rounds it.
        Path path = new Path();
        //顶点
        path.moveTo(mTriangleTopX, mTriangleTopY);
        //左边点
        path.lineTo(mTriangleLeftX, mTriangleLeftY);
        //底部点
        path.lineTo(mSecondLineEndX, mSecondLineEndY);
        //右边点
        path.lineTo(mTriangleRightX, mTriangleRightY);
        //回到顶点
        path.lineTo(mTriangleTopX, mTriangleTopY);
        path.close();
        canvas.drawPath(path, mTrianglePaint);
    }

    /**
     * 绘制全部出口路线
     *
     */
    private void drawAllRouteExits(Canvas canvas) {
        //计算当前点X方向的误差
        float mOtherBaseCurrentOffsetX = Math.abs(mSecondLineStartX - mBaseX);
        //其他线路的长度
        float surplusLineWidth = mFirstLineHeight * 3 / 4;
        //根据角度计算base的Y坐标
        float mOtherBaseCurrentY = 0;
        //出口数组
        byte[] allExits = mTurnIconModel.allExits;
        //重新修正Y坐标
        if ((mTurnIconModel.toDirection <= 12 && mTurnIconModel.toDirection >= 4)
                || 0 == mTurnIconModel.toDirection) {
            // The start height is derived from the second-line start set by calculateEverPoint.
            // For steps 4 to 12 it is shifted by the start's X distance from the base times
            // tan(sweep - 90); step 12 has tan 0 and keeps the arc top, and step 0 uses the start
            // directly.
            mOtherBaseCurrentY = 0 == mTurnIconModel.toDirection ? mSecondLineStartY
                    : (float) (mSecondLineStartY
                    - (mOtherBaseCurrentOffsetX * Math.tan(Math.toRadians((mSweepAngle - 90)))));
        } else {
            // Big-angle turns start their exits at the base.
            mOtherBaseCurrentY = mBaseY;
        }
        // Both flags start true, so every step other than 8 takes the two-thirds-stroke downward
        // shift.
        boolean isDirectionLeft = true;
        boolean isDirectionRight = true;
        // For step 8, any exit at steps 1 to 4 or 12 and above removes the shift. Otherwise, an
        // exit at 5, 6, 10 or 11 switches to a half-stroke shift.
        if (8 == mTurnIconModel.toDirection) {
            for (byte allExit : allExits) {
                if ((allExit > 0 && allExit <= 4) || (allExit >= 12)) {
                    isDirectionLeft = false;
                    isDirectionRight = false;
                    break;
                }
                if (allExit > 4 && allExit < 7 || allExit > 9 && allExit < 12) {
                    isDirectionLeft = false;
                }
            }
        }
        //起点下移
        if (isDirectionLeft) {
            mOtherBaseCurrentY += (mMainRoadIconWidth * 2 / 3);
        }
        else if (isDirectionRight) {
            mOtherBaseCurrentY += mMainRoadIconWidth / 2;
        }
        // Each remaining exit becomes a gray line three quarters of the first-line length long,
        // drawn from the shared start; entries equal to the route step or 0 are skipped.
        for (byte allExit : allExits) {
            if (allExit == mTurnIconModel.toDirection || allExit == 0) {
                continue;
            }
            //临时角度
            float temDegreeTotal = allExit * 22.5f;
            // cos(270 - d) equals cos(d - 270), so this uses the route's step convention: exit 12
            // runs right and exit 4 runs left.
            canvas.drawLine(mBaseX, mOtherBaseCurrentY,
                    //结束点X坐标
                    (float) (mBaseX + (Math.cos(Math.toRadians((-temDegreeTotal + 270)))
                            * surplusLineWidth)),
                    (float) (mOtherBaseCurrentY + (Math.sin(Math.toRadians((temDegreeTotal - 270)))
                            * surplusLineWidth)), mOtherRoadPaint);
        }
    }

    /**
     * 绘制环岛全部出口路线
     *
     */
    private void drawAllRotaryExits(Canvas canvas) {
        //获取所有出口线路数据
        byte[] allExits = mTurnIconModel.allExits;
        //循环画所有的线路
        for (int i = 0; i < allExits.length; i++) {
            //当前进入道路点位置
            int toDir = mTurnIconModel.toDirection;
            //当前点位置
            int pointCurrent = allExits[i];
            //忽略掉当前点，当前点已经在上方画了
            if (pointCurrent == toDir) {
                // The route's own exit is drawn white elsewhere. A 0 entry is drawn and maps to
                // the ring's bottom, where the entry line lies.
                continue;
            }
            //需要换算成角度
            float pointCurrentTotal = pointCurrent * 22.5f;
            //起点X坐标
            float lineStartX = (float) (mRotaryCenterX + Math.cos(Math.toRadians((-pointCurrentTotal + 270)))
                    * mRotaryRadius);
            // Each exit starts on the ring at its step angle and runs outward three eighths of the
            // first-line length, 30 px at 180.
            float lineStartY = (float) (mRotaryCenterY + Math.sin(Math.toRadians((pointCurrentTotal - 270)))
                    * mRotaryRadius);
            canvas.drawLine(lineStartX, lineStartY,
                    (float) (lineStartX + Math.cos(Math.toRadians((-pointCurrentTotal + 270)))
                            * mRotaryAllExitLineHeight),
                    (float) (lineStartY + Math.sin(Math.toRadians((pointCurrentTotal - 270)))
                            * mRotaryAllExitLineHeight), mOtherRoadPaint);
        }
        //绘制环岛圆圈
        canvas.drawArc(new RectF(mBaseX - mRotaryRadius, mBaseY - mRotaryRadius * 2,
                mBaseX + mRotaryRadius, mBaseY), 0, 360,
                false, mOtherRoadPaint);
    }
}
