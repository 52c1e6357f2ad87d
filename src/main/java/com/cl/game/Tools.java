/*
 * Static helpers for a MIDP game. They cover fixed-point trigonometry, integer square roots,
 * random numbers, rectangle and circle hit tests, a short-array quicksort, image loading, scaling
 * and graying, and drawing of outlined, wrapped, scrolling or bitmap-digit text. Angles use 256
 * units per turn, with 0 on the positive x axis and 64 pointing to screen-down, and the trig
 * tables hold values scaled by 4096 (12 fraction bits). Rectangles come as arrays holding either
 * two corners (x1, y1, x2, y2) or x, y, width, height, and each method expects one of these
 * layouts. Scroll offsets, the last scrolled string, the one-second timer mark and one Random are
 * static, so every caller shares them. The text methods that set a clip reset it to the full
 * 720×1280 screen afterwards.
 */
package com.cl.game;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Tools {

	/** 每次滚动的像素数 */
	public static final int TIME_SCROLL_ = 1;

	/** 滚动前停顿的帧数 */
	public static final int TIME_STOP = 30;

	/** 镜像0变换，原样输出 */
	public static final int TRANS_NONE = 0;

	/** 镜像旋转180度 */
	public static final int TRANS_MIRROR_ROT180 = 1;

	/** 镜像 */
	public static final int TRANS_MIRROR = 2;

	/** 旋转180变换 */
	public static final int TRANS_ROT180 = 3;

	/** 镜像旋转270度 */
	public static final int TRANS_MIRROR_ROT270 = 4;

	/** 顺时针旋转90变换 */
	public static final int TRANS_ROT90 = 5;

	/** 顺时针旋转270变换 */
	public static final int TRANS_ROT270 = 6;

	/** 镜像旋转90度 */
	public static final int TRANS_MIRROR_ROT90 = 7;

	/** 数据计算时小数部分的位数 */
	private static final int MATH_DATA_FRACTION_BITS = 12;

	/**
	 * Screen size, used to reset the clip after clipped text and to span the debug crosshair.
	 */
	private static final int screenH = 1280;
	private static final int screenW = 720;

	/**
	 * Millisecond time of the last true result from timer(); starting at 0 makes the first call
	 * return true.
	 */
	public static long timeTemp = 0;

	/**
	 * Reads 1, 2 or 4 bytes starting at offset as a big-endian signed integer.
	 */
	public static final int readFromByteArray(byte[] bump, int offset, int length) {
		int param = 0;
		for (int i = length - 1; i >= 0; i--) {
			int mbit = ((length - i - 1) << 3);
			// Byte offset + i is placed (length - i - 1) bytes from the bottom, so the first byte
			// is most significant: {0x12, 0x34} gives 0x1234. The mask is needed because a byte
			// widens with its sign, so 0xFF becomes -1 and, shifted by 8, would set every upper
			// bit.
			param |= (bump[offset + i]) << mbit & (0x000000ff << mbit);
		}

		// Two-byte and one-byte results are narrowed so their top bit sign-extends: {0xFF, 0xFE}
		// gives -2, not 65534.
		switch (length) {
		case 4:
			break;
		case 2:
			param = (short) param;
			break;
		case 1:
			param = (byte) param;
			break;
		}

		return param;
	}

	/**
	 * Converts to decimal, or to lower-case hex for jingzhi 16, then left-pads with fillChar up to
	 * fmtLen characters, keeping longer results whole. For example, formatString(255, 16, 4, '0')
	 * gives "00ff". Any other jingzhi produces only padding.
	 */
	public static final String formatString(int formatData, int jingzhi, int fmtLen, char fillChar) {
		StringBuffer sb = new StringBuffer();
		switch (jingzhi) {
		case 10:
			sb.append(Integer.toString(formatData));
			break;
		case 16:
			sb.append(Integer.toHexString(formatData));
			break;
		}
		if (sb.length() < fmtLen) {
			for (int i = fmtLen - sb.length(); i > 0; i--) {
				sb.insert(0, fillChar);
			}
		}
		return sb.toString();
	}

	/***
	 * 画描边字 通过颜色变化实现字的描边效果
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 * @param mainColor
	 * @param edgeColor
	 */
	public final static void drawArtFont(Graphics g, String str, int x,
			int y, int anchor, int mainColor, int edgeColor) {
		int preColor = g.getColor();

		// Only baseline-centred text is moved down 2 px.
		if(anchor==(Graphics.HCENTER|Graphics.BASELINE)){
			y += 2;
		}
		// The outline is the text drawn one pixel left, right, up and down in the edge colour. The
		// main colour goes last so it sits on top, and the caller's colour is restored after it.
		g.setColor(edgeColor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y -1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.setColor(mainColor);
		g.drawString(str, x, y, anchor);
		g.setColor(preColor);

	}

	/**
	 * Fills x, y, w, h in the given colour and restores the previous colour.
	 */
	public static final void fillPolygon(Graphics g, int x, int y, int w, int h, int alphaColor) {

		int preColor = g.getColor();
		g.setColor(alphaColor);
		g.fillRect(x, y, w, h);
		g.setColor(preColor);

	}

	public final static void fillPolygon(Graphics g, short[] block, int alphaColor) {
		fillPolygon(g, block[0], block[1], block[2], block[3], alphaColor);
	}

	/**
	 * 绘制梯度变化矩形效果
	 * 
	 * @param gr
	 * @param bl
	 * @param cs
	 *            起始颜色(ARGB)
	 * @param ce
	 *            结束颜色(ARGB)
	 * @param bVertical
	 */
	public static final void drawShadowRect(Graphics gr, int[] bl, int cs, int ce, boolean bVertical) {
		// Splits both ARGB colours into 8-bit channels. bl holds x, y, width and height at indices
		// 1 to 4, and index 0 is not read.
		int a0 = (cs >> 24) & 0x000000ff;
		int r0 = (cs >> 16) & 0x000000ff;
		int g0 = (cs >> 8) & 0x000000ff;
		int b0 = (cs >> 0) & 0x000000ff;

		int a1 = (ce >> 24) & 0x000000ff;
		int r1 = (ce >> 16) & 0x000000ff;
		int g1 = (ce >> 8) & 0x000000ff;
		int b1 = (ce >> 0) & 0x000000ff;

		int x = bl[1];
		int y = bl[2];
		int w = bl[3];
		int h = bl[4];

		// k0 is a weight in 1/1024 units. Each 1 px strip keeps k0/1024 of the channel's current
		// distance from the end colour, so the first strip is exactly the start colour. There is
		// one strip per row for a vertical gradient, or one per column otherwise.
		int k0 = 1024;
		int num = bVertical ? h : w;

		int dr = 1;
		num /= dr;

		// The weight drops by a sixth of 1024/num per strip, at least 1. For 60 px, dk is 1024/60
		// = 17, then 17/6 = 2, so the weights run 1024, 1022, 1020 and on. Each step applies to
		// the already blended colour, so the fades compound.
		int dk = k0 / num;
		dk /= 6;
		if (dk <= 0) {
			dk = 1;
		}
		for (int i = 0; i < num; i++) {
			// 颜色在上一行的基础上继续向结束颜色过渡
			a0 = (((a0 - a1) * k0) + (a1 << 10)) >> 10;
			r0 = (((r0 - r1) * k0) + (r1 << 10)) >> 10;
			g0 = (((g0 - g1) * k0) + (g1 << 10)) >> 10;
			b0 = (((b0 - b1) * k0) + (b1 << 10)) >> 10;
			int c = ((a0 << 24) & 0xff000000) | ((r0 << 16) & 0x00ff0000) | ((g0 << 8) & 0x0000ff00) | ((b0 << 0) & 0x000000ff);
			gr.setColor(c);
			gr.fillRect(x, y, bVertical ? w : dr, bVertical ? dr : h);

			if (k0 > 0) {
				k0 -= dk;
			}
			if (bVertical) {
				y += dr;
			} else {
				x += dr;
			}

		}

	}

	/**
	 * Shifts both corners in place, ignoring a null rect. The compound additions wrap silently
	 * outside the short range.
	 */
	public static void translate2MapCoordinate(short[] rect, int relativeX, int relativeY) {
		if (rect != null) {
			rect[0] += relativeX;
			rect[1] += relativeY;
			rect[2] += relativeX;
			rect[3] += relativeY;
		}
	}

	/**
	 * Marquee text: each call draws str clipped to the box, 3 px narrower on the right, then moves
	 * it 6 px further left. Passing a string different from the shared strPrevious restarts at
	 * offset 0. Once the offset passes the string's width in the small default font, it becomes
	 * -w, so the text re-enters from the right edge.
	 */
	public static final void scrollStringInRect(Graphics g, String str, int x, int y, int w, int h) {
		if (str != null && str != "") {
			if (!strPrevious.equals(str)) {
				scrollPos = 0;
				strPrevious = str;
			}
			g.setClip(x, y, w - 3, h);
			g.drawString(str, x - scrollPos, y, Graphics.LEFT | Graphics.TOP);
			scrollPos += 6;
			if (scrollPos > dConfig.F_SMALL_DEFAULT.stringWidth(str)) {
				scrollPos = -w;
			}
			g.setClip(0, 0, screenW, screenH);

		}
	}

	/**
	 * 获取圆的象素数组
	 * 
	 * @param radius
	 *            像素半径
	 * @param alpha
	 *            0~255
	 */
	public static final int[] getCircleAry(int radius, int alpha) {
		// Builds a 2r × 2r ARGB array. Pixels whose squared distance from the centre is at most r²
		// are red with the given alpha, and the rest are red with alpha 0. For radius 2, index 0
		// maps to (-2, -2); 8 > 4, so it is transparent.
		int r2 = radius * radius;		//小圆的半径平方

		int d = radius * 2;				//大圆直径
		int len = d * d;				//大圆圆形区域象素  总数
		int[] rv = new int[len];		
		for (int i = 0; i < len; i++) {
			int x = i / d - radius;		//x坐标
			int y = i % d - radius;		//y坐标
			int iSum = x * x + y * y;	//到中心点距离的平方
			if (iSum > r2) {				//超出范围时为全透明红色
				rv[i] = 0xff << 16;
			} else
				rv[i] = (alpha << 24) | (0xff << 16);
		}
		return rv;
	}

	/*
	 * 画椭圆，达到透明的效果
	 */
	public static final int[] getEllipseAry(int radiusX, int radiusY, int alpha) {
		/*
		 * X^2/a^2+Y^2/b^2=1 //ellipse
		 */
		int[] aryTmp = new int[radiusX * 4 * radiusY];
		// The test x²/a² + y²/b² ≤ 1 is multiplied through by a²b² to stay in integers. Pixels are
		// row-major with width 2·radiusX: inside ones get the alpha with pure blue, outside ones
		// opaque-less red. For radii 2 and 1, pixel 0 gives 4 + 4 = 8 > 4, so it is outside.
		int iSum1 = radiusX * radiusX * radiusY * radiusY;
		for (int i = 0; i < radiusX * 4 * radiusY; i++) {
			int iPosX = i % (radiusX * 2);
			int iPosY = i / (radiusX * 2);
			int iSum2 = (radiusX - iPosX) * (radiusX - iPosX) * radiusY * radiusY + (radiusY - iPosY) * (radiusY - iPosY) * radiusX * radiusX;
			if (iSum2 > iSum1) {
				aryTmp[i] = 0xff0000;
			} else {
				aryTmp[i] = (alpha << 24) | (0xff);
			}
		}

		return aryTmp;
	}

	/*
	 * 象限角 圆坐标系：圆心为原点，0°为x轴正向，逆时针旋转为正,角度取值0~255对应0°~360°（高）
	 */
	public static final int arcTan(int x, int y) {
		// Returns 0 for the origin. Otherwise the smaller of |x| and |y| is divided by the larger
		// in 12-bit fixed point, so the table covers only 0–45°, and the octant and quadrant are
		// then restored. arcTan(1, 1) gives 32, arcTan(-1, 0) gives 128, and arcTan(0, -5) gives
		// 64 and then 256 - 64 = 192. A point like (100, -1) rounds to 0 and returns 256, the same
		// direction.
		int rv = 0;
		if (x != 0 || y != 0) { // 圆心
			int abs_x = x >= 0 ? x : -x; // 求x的绝对值
			int abs_y = y >= 0 ? y : -y; // 求y的绝对值
			if (abs_x >= abs_y) { // 与x轴夹角不超过45度
				rv = findAngle((abs_y << MATH_DATA_FRACTION_BITS) / abs_x); // 查表,得到和相应tan值的角度值
			} else {
				rv = findAngle((abs_x << MATH_DATA_FRACTION_BITS) / abs_y);
				// For steeper than 45°, the lookup measured from the y axis, so it is subtracted
				// from 64 (90°).
				rv = 64 - rv;
			}
			if (x >= 0) { // 原映射下,角度大于270度或小于90度
				if (y < 0) {
					rv = 256 - rv;
				}
			} else { // 原映射下,角度大于90度或小于270度
				if (y >= 0) {
					rv = 128 - rv;
				} else {
					rv += 128;
				}
			}
		}
		return rv;
	}

	/**
	 * Binary search over the 33 entries of TABLE_TAN. half_len runs 8, 4, 2, 1, 0, so there are
	 * five steps, after which the nearer of front and end wins. For 4096, front climbs 16, 24, 28,
	 * 30, 31 while end stays 32, and 4095 - 4096 < 4096 - 3899 picks 32.
	 */
	private static final int findAngle(int tanValue) { // 查表
		int front = 0;
		int end = 32;
		int half = 16; // 中值
		int half_len = 16; // 中值的长度
		while (half_len > 0) {
			half_len >>= 1;
			if (TABLE_TAN[half] > tanValue) { // 如果没有找到,则half作为新的end值,继续向前半部分查找
				end = half;
				half -= half_len;
			} else { // 如果没找到,则half作为新的front值,继续向后半部分查找
				front = half;
				half += half_len;
			}

		}
		return TABLE_TAN[end] - tanValue < tanValue - TABLE_TAN[front] ? end : front; // 此时end,front表示两个tan
																						// 相邻的角度
	}

	/*
	 * 计算值： 已知len（长度），angle（角度），求 该线段的x轴长度
	 */
	public static final int lenCos(int len, int angle) {
		// Folds angle into 0–64 by mirroring about 128 and 64, scales the table value by len,
		// drops 12 fraction bits and negates for 65–191. angle must lie in 0..256, because larger
		// values fold to a negative index. lenCos(100, 32) gives 2896·100 >> 12 = 70, and
		// lenCos(100, 96) folds to 32 and gives -70.
		int a = angle;
		if (a >= 128) {
			a = 256 - a;
		}

		if (a > 64) {
			a = 128 - a;
		}

		int len_cos = TABLE_COS[a] * len >> MATH_DATA_FRACTION_BITS;
		if (angle > 64 && angle < 192) {
			len_cos = -len_cos;
		}
		return len_cos;
	}

	/*
	 * 计算值： 已知len（长度），angle（角度），求 该线段的y轴长度
	 */

	public static final int lenSin(int len, int angle) {
		// Same folding as lenCos, but the sign flips only above 128, so 1–127 give positive,
		// screen-down values. lenSin(100, 192) folds to 64, reads 4096 and returns -100.
		int a = angle;
		if (a >= 128) {
			a = 256 - a;
		}

		if (a > 64) {
			a = 128 - a;
		}

		int len_sin = TABLE_SIN[a] * len >> MATH_DATA_FRACTION_BITS;
		if (angle > 128) {
			len_sin = -len_sin;
		}
		return len_sin;
	}

	/**
	 * 获取两点间距离的近似值
	 * 
	 * @param dx
	 * @param dy
	 * @return
	 */
	public static final int getDistance(int dx, int dy) {
		// Approximates the length as max + min·3/8 using shifts: min/2 and min/4 are subtracted
		// and min/8 added back. (3, 4) gives 7 - 1 = 6, and (100, 100) gives 200 - 50 - 25 + 12 =
		// 137, against a true 141.
		dx = dx >= 0 ? dx : -dx;
		dy = dy >= 0 ? dy : -dy;

		int i = dx > dy ? dy : dx;
		return dx + dy - (i >> 1) - (i >> 2) + (i >> 3);
	}

	/**
	 * 整数平方根
	 * 
	 * @param num
	 *            需要开方的数
	 * @return
	 */
	public static final int sqrt(int num) {
		// Returning here for zero and negatives also keeps num / mLast from dividing by zero.
		if (num <= 0) {
			return 0;
		}
		int mSquare, mLast;

		mSquare = num;
		// Newton iteration starting from num, stopped as soon as the estimate stops shrinking, and
		// the last shrinking one is the floor. For example, sqrt(10) steps 10 → 5 → 3, then 3
		// repeats, so it returns 3; sqrt(8) steps 8 → 4 → 3 → 2, then 3, so it returns 2.
		do {
			mLast = mSquare;
			mSquare = (mLast + num / mLast) >> 1;
		} while (mSquare < mLast && mSquare > 0);

		return mLast;
	}

	/**
	 * 算的结果是准确的，只向下取整
	 * 
	 * @param x
	 * @return
	 */
	public static long sqrt(long x) {
		// Bit-pair root: b starts at 4^31 and drops two bits per step, 32 steps in all. When the
		// remainder covers y + b, that bit joins the root, and y ends as the floor. Negative x
		// never passes the test and returns 0.
		long y = 0, b = 0x4000000000000000L;
		while (b > 0) {
			if (x >= y + b) {
				x -= y + b;
				y >>= 1;
				y += b;
			} else {
				y >>= 1;
			}
			b >>= 2;
		}
		return y;
	}

	/**
	 * 对短整型数组进行快速升序排列
	 * 
	 * @param array
	 * @param off
	 * @param len
	 */
	public static final void sortByAscending(short[] array, int off, int len) {
		// Insertion sort on smallest arrays
		if (len < 7) {
			// Insertion sort on array[off .. off + len - 1] for fewer than 7 elements.
			for (int i = off; i < len + off; i++) {
				for (int j = i; j > off && array[j - 1] > array[j]; j--) {
					swap(array, j, j - 1);
				}
			}
			return;
		}

		// Choose a partition element, v
		int m = off + (len >> 1); // Small arrays, middle element
		// Exactly 7 elements pivot on the middle one, and 8 to 40 on the median of first, middle
		// and last. Above 40, each of those three is itself a median of samples len/8 apart.
		if (len > 7) {
			int l = off;
			int n = off + len - 1;
			if (len > 40) { // Big arrays, pseudomedian of 9
				int s = len / 8;
				l = med3(array, l, l + s, l + 2 * s);
				m = med3(array, m - s, m, m + s);
				n = med3(array, n - 2 * s, n - s, n);
			}
			m = med3(array, l, m, n); // Mid-size, med of 3
		}
		short v = array[m];

		// Establish Invariant: v* (<v)* (>v)* v*
		int a = off, b = a, c = off + len - 1, d = c;
		// b walks right over values ≤ v, moving copies of v to the left end at a. c walks left
		// over values ≥ v, moving copies to the right end at d. Then the out-of-order pair is
		// swapped, and the loop ends when b passes c.
		while (true) {
			while (b <= c && array[b] <= v) {
				if (array[b] == v) {
					swap(array, a++, b);
				}
				b++;
			}
			while (c >= b && array[c] >= v) {
				if (array[c] == v) {
					swap(array, c, d--);
				}
				c--;
			}
			if (b > c) {
				break;
			}
			swap(array, b++, c--);
		}

		// Swap partition elements back to middle
		int n = off + len;
		int s = Math.min(a - off, b - a);
		vecswap(array, off, b - s, s);
		s = Math.min(d - c, n - d - 1);
		vecswap(array, b, n - s, s);

		// Recurses only on the strictly-less part, now at the start, and the strictly-greater
		// part, now at the end.
		s = b - a;
		if (s > 1) {
			sortByAscending(array, off, s);
		}
		s = d - c;
		if (s > 1) {
			sortByAscending(array, n - s, s);
		}

	}

	public static final void swap(short[] array, int a, int b) {
		short t = array[a];
		array[a] = array[b];
		array[b] = t;
	}

	/**
	 * Swaps n consecutive pairs, exchanging two blocks of n elements.
	 */
	private static final void vecswap(short[] array, int a, int b, int n) {
		for (int i = 0; i < n; i++, a++, b++) {
			swap(array, a, b);
		}
	}

	/**
	 * Returns the index of the median of the three values.
	 */
	private static final int med3(short[] array, int a, int b, int c) {
		return (array[a] < array[b] ? (array[b] < array[c] ? b : array[a] < array[c] ? c : a) : (array[b] > array[c] ? b : array[a] > array[c] ? c : a));
	}

	/**
	 * tan of 0 to 32 units (0°–45°, 1.40625° per unit) scaled by 4096, ending at 4095.
	 */
	private static final short[] TABLE_TAN = { 0, 100, 201, 302, 403, 505, 607, 710, 814, 919, 1025,
			1133, 1242, 1353, 1465, 1580, 1696, 1815, 1937, 2061, 2189, 2320, 2455, 2593, 2736,
			2884, 3037, 3196, 3361, 3533, 3712, 3899, 4095 };
	/**
	 * sin of 0 to 64 units scaled by 4096; TABLE_COS holds the same values reversed.
	 */
	private static final short[] TABLE_SIN = { 0, 100, 200, 301, 401, 501, 601, 700, 799, 897, 995,
			1092, 1189, 1284, 1379, 1474, 1567, 1659, 1751, 1841, 1930, 2018, 2105, 2191, 2275,
			2358, 2439, 2519, 2598, 2675, 2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289,
			3348, 3405, 3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821, 3856, 3889, 3919,
			3947, 3973, 3996, 4017, 4035, 4051, 4065, 4076, 4084, 4091, 4094, 4096 };
	private static final short[] TABLE_COS = { 4096, 4094, 4091, 4084, 4076, 4065, 4051, 4035, 4017,
			3996, 3973, 3947, 3919, 3889, 3856, 3821, 3784, 3744, 3702, 3658, 3612, 3563, 3513,
			3460, 3405, 3348, 3289, 3229, 3166, 3101, 3034, 2966, 2896, 2824, 2750, 2675, 2598,
			2519, 2439, 2358, 2275, 2191, 2105, 2018, 1930, 1841, 1751, 1659, 1567, 1474, 1379,
			1284, 1189, 1092, 995, 897, 799, 700, 601, 501, 401, 301, 200, 100, 0 // cos,0~90度,0~64
	};

	/**
	 * Outlines a sector with an arc, a 2 px centre dot and two radii. Game angles grow toward
	 * screen-down, while drawArc's degrees run counter-clockwise, so the arc starts at 360 minus
	 * the end angle. With start 0, end 64 and angle 64, the arc runs from 270° for 90°, the
	 * lower-right quarter, matching radii to (x + r, y) and (x, y + r).
	 */
	public static void drawSector(Graphics g, int x, int y, int r, int start_angle, int end_angle,
			int angle) {
		int radius = r;

		int px = x - radius;
		int py = y - radius;

		int startAngle = start_angle;
		int endAngle = end_angle;
		int sweepAngle = angle;
		int arcStart = 360 - (endAngle * 360) / 256;

		g.drawArc(px, py, 2 * radius, 2 * radius, arcStart, (sweepAngle * 360) / 256);
		g.fillRect(x, y, 2, 2);
		g.drawLine(x, y, lenCos(radius, startAngle) + x, lenSin(radius, startAngle) + y);
		g.drawLine(x, y, lenCos(radius, endAngle) + x, lenSin(radius, endAngle) + y);
	}

	/**
	 * 角度单位为象限角x,y轴为目的坐标系，相机角度为(0~256)
	 * 
	 * @param dirAngle
	 * @param x
	 * @param y
	 * @param angle
	 * @param r
	 * @param dstX
	 * @param dstY
	 * @return
	 */
	public static final boolean isPointInSector(int dirAngle, int x, int y, int angle, int r,
			int dstX, int dstY) {
		// Inside when the floored distance is at most r and the direction is within half the width
		// of dirAngle. The difference is folded to 0–128 across 0: with dirAngle 0 and a target at
		// 250, da folds to 6, so any sector at least 12 units wide contains it.
		boolean result = false;
		int dx = dstX - x;
		int dy = dstY - y;
		if (sqrt(Math.abs(dx * dx) + Math.abs(dy * dy)) <= r) {
			int dstAngle = arcTan(dx, dy);
			int da = dirAngle - dstAngle;

			if (da < 0)
				da = -da;
			if (da > 128)
				da = 256 - da;
			if (da <= angle >> 1)
				result = true;
		}
		return result;
	}

	/**
	 * Wraps str character by character to width w, with '&' forcing a break, and draws outlined
	 * lines clipped to the box and shifted down by counter. Only the HCENTER|TOP and LEFT|TOP
	 * anchors draw, but every line advances by font height + 2. Returns the total line height; an
	 * empty string yields -y, because total_height stays 0.
	 */
	public static int drawScrollString(Graphics g, String str, int counter, int x, int y, int w,
			int h, int anchor, int worldColor, int edgColor) {
		// 换行符
		final char lineBreakChar = '&';
		String line_buf = null;
		int cur_width = 0;
		int sx = x;
		int sy = y;
		int max_width = w;
		int total_height = 0;
		int space = 2;
		int ps = 0;

		// 初始化颜色
		g.setColor(0xffffff);

		for (int i = 0; i < str.length(); i++) {
			// 获取字符宽度
			cur_width += g.getFont().charWidth(str.charAt(i));
			int pe;
			if (str.charAt(i) == lineBreakChar) {
				// 把换行符之前的字符串提取出来
				line_buf = str.substring(ps, i);
				// 下一行从换行符之后开始
				pe = i + 1;
				ps = pe;
				cur_width = 0;
			} else if (cur_width > max_width) {
				// 超出行宽,当前字符留到下一行重新处理
				i--;
				// The overflowing character is left out and, after i++, measured again as the
				// first of the next line. With 20 px glyphs and w = 100, "ABCDEF" draws "ABCDE",
				// then "F".
				pe = i;
				line_buf = str.substring(ps, pe + 1);
				cur_width = 0;
				ps = i + 1;
			} else if (i == str.length() - 1) {
				// 字符串结尾
				pe = i;
				// 把字符串提取出来
				line_buf = str.substring(ps, pe + 1);
				cur_width = 0;
			}

			if (line_buf != null) {
				g.setClip(x, y, w, h);
				// 真正的输出
				switch (anchor) {
				case (Graphics.HCENTER | Graphics.TOP):
					sx = x + (w / 2);
					drawArtFont(g, line_buf, sx, sy + counter, anchor, worldColor, edgColor);
					break;
				case (Graphics.LEFT | Graphics.TOP):
		
					drawArtFont(g, line_buf, sx, sy + counter, anchor, worldColor, edgColor);
					break;
				default:
					break;
				}
				sy += g.getFont().getHeight() + space;
				total_height = sy;
				
				line_buf = null;
				g.setClip(0, 0, screenW, screenH);// 去图形裁剪，否则之后的绘制只会在本函数指定的区域内
			}
		} // for i
		return (total_height - y);
	}

	/**
	 * block supplies x, y, width, height.
	 */
	public static int drawScrollString(Graphics g, String str, int counter, short[] block, int anchor, int worldColor, int edgColor) {
		return drawScrollString(g, str, counter, block[0], block[1], block[2], block[3], anchor, worldColor, edgColor);
	}

	/**
	 * Channel getters: red is bits 16–23, green 8–15 and blue 0–7; any alpha byte is ignored.
	 */
	public static int getColorRedComponent(int color) {
		return ((color >> 16) & 0x00ff);
	}

	public static int getColorGreenComponent(int color) {
		return ((color >> 8) & 0x00ff);
	}

	public static int getColorBlueComponent(int color) {
		return ((color >> 0) & 0x00ff);
	}

	/**
	 * 获取两个矩形的公共部分
	 * 
	 * @param rectA
	 * @param rectB
	 * @return 可共用区域
	 */
	public static short[] getRectIntersect(short[] rectA, short[] rectB) {

		// The overlap runs from the larger start to the smaller end on each axis, so (0, 0, 10,
		// 10) and (5, 5, 20, 20) give (5, 5, 10, 10). Touching rectangles give a zero-width
		// result, and the result is null when they are apart or either is null.
		short[] result = null;
		if (isRectIntersect(rectA, rectB)) {
			short ax1 = rectA[0];
			short ay1 = rectA[1];
			short ax2 = rectA[2];
			short ay2 = rectA[3];

			short bx1 = rectB[0];
			short by1 = rectB[1];
			short bx2 = rectB[2];
			short by2 = rectB[3];

			short rx1 = ax1 >= bx1 ? ax1 : bx1;
			short ry1 = ay1 >= by1 ? ay1 : by1;
			short rx2 = ax2 <= bx2 ? ax2 : bx2;
			short ry2 = ay2 <= by2 ? ay2 : by2;

			result = new short[] { rx1, ry1, rx2, ry2 };

		}

		return result;
	}

	/**
	 * 缩放图片
	 * 
	 * @param src
	 *            原始图片
	 * @param w
	 * @param h
	 * @return 转换后的图片
	 */
	public static Image transImage(Image src, int w, int h) {
		// Nearest-neighbour scaling in two passes: columns into a dstW × srcH image, then rows
		// into dstW × dstH. Each target line is clipped to 1 px, and the source is drawn shifted
		// so that pixel pos >> 16 lands on it.
		Image dst = null;

		int srcW = src.getWidth();
		int srcH = src.getHeight();

		int dstW = w;
		int dstH = h;

		Image tmp = Image.createImage(dstW, srcH);
		Graphics g = tmp.getGraphics();
		int scale = 16;
		// pos is 16.16 fixed point and starts half a step in, so 100 px scaled to 50 samples
		// columns 1, 3, 5 and on.
		int delta = (srcW << scale) / dstW; // 以srcW/dstW为精度，这样如果srcW/dstW = 0.5时，就不会被削成0。
		int pos = delta / 2; // srcW/dstW应该是要求精度，而delta只是一个中间值，所以最好不要相同，至少精度不能大于delta，否则误差会很大。

		for (int x = 0; x < dstW; x++) {
			g.setClip(x, 0, 1, srcH);
			g.drawImage(src, x - (pos >> scale), 0, Graphics.LEFT | Graphics.TOP);
			pos += delta;
		}

		dst = Image.createImage(dstW, dstH);
		g = dst.getGraphics();
		delta = (srcH << scale) / dstH;
		pos = delta / 2;

		for (int y = 0; y < dstH; y++) {
			g.setClip(0, y, dstW, 1);
			g.drawImage(tmp, 0, y - (pos >> scale), Graphics.LEFT | Graphics.TOP);
			pos += delta;
		}
		return dst;
	}

	/**
	 * Scrolls lines up through block as x, y, width, height. Each line holds block[2] divided by
	 * the font's width value characters, and the line count rounds up. Text starts below the box
	 * bottom and rises one pixel per time unit, looping every text height plus box height.
	 */
	public static void drawScrollString(Graphics g, String s, short[] block, int time, int ah) {
		int charHeight = g.getFont().getHeight();
		int w = g.getFont().getWidth();
		int oneLineLength = block[2] / w;
		int line = s.length() / (block[2] / w);
		if (s.length() % (block[2] / w) != 0) {
			line++;
		}
		// With box height 100, line height 20 and 3 lines, the cycle is 160; at time 50 the lines
		// sit at top + 50, 70 and 90.
		int currentY = -(time % (line * charHeight + block[3]));
		g.setClip(block[0], block[1], block[2], block[3]);
		for (int i = 0; i < line; i++) {
			// Lines wholly above the box are skipped, and the first line starting below the bottom
			// ends the loop.
			if (i * charHeight + currentY < -block[3] - charHeight) {
				continue;
			}
			if (i * charHeight + currentY > 0) {
				break;
			}
			int begin = i * oneLineLength;
			int end = (i + 1) * oneLineLength;
			if (i == line - 1) {
				end = s.length();
			}
			int x = 0;
			int y = 0;
			switch (ah) {
			case Graphics.HCENTER | Graphics.TOP:
				x = block[0] + (block[2] >> 1);
				y = block[1] + block[3] + i * charHeight + currentY;
				break;
			case Graphics.LEFT | Graphics.TOP:
				x = block[0];
				y = block[1] + block[3] + i * charHeight + currentY;
				break;
			default:
				break;
			}
			g.drawString(s.substring(begin, end), x, y, ah);

		}
		g.setClip(0, 0, screenW, screenH);
	}

	/**
	 * Fills a diamond centred at (x, y) from two pie slices. Each slice is centred on a side
	 * vertex (x ± length/2, y), with radius equal to the edge length and half-angle arcTan(length,
	 * height) in degrees, so its straight edges reach the top and bottom vertices. Clipping each
	 * slice to its half cuts off the round part. The clip is left at the right half.
	 */
	public static void drawRhombus(Graphics g, int x, int y, int height, int length) {
		int angel = arcTan(length, height);
		angel = (angel * 360) / 256;
		int startAngelLeft = angel;
		int startAngelRight = 180 - angel;
		int arcAngleLeft = -(angel << 1);
		int arcAngleRight = (angel << 1);

		int banjing = sqrt((length >> 1) * (length >> 1) + (height >> 1) * (height >> 1));
		int cirl_x_left = x - (length >> 1) - banjing;
		int cirl_y_left = y - banjing;
		int cirl_x_right = (length >> 1) + x - banjing;
		int cirl_y_right = y - banjing;

		int x_clip_left = x - (length >> 1);
		int y_clip_left = cirl_y_left;
		int x_clip_right = x;
		int y_clip_right = cirl_y_right;
		g.setClip(x_clip_left, y_clip_left, length >> 1, height);
		g.fillArc(cirl_x_left, cirl_y_left, banjing << 1, banjing << 1, startAngelLeft,
				arcAngleLeft);
		g.setClip(x_clip_right, y_clip_right, length >> 1, height);
		g.fillArc(cirl_x_right, cirl_y_right, banjing << 1, banjing << 1, startAngelRight,
				arcAngleRight);
	}

	/**
	 * 自动滚动绘制文字: 文字高度超出区域时先停顿 TIME_STOP 帧, 再每帧滚动 TIME_SCROLL_
	 * 
	 * @param g
	 * @param str
	 * @param block
	 * @param anchor
	 * @param worldColor
	 * @param edgColor
	 */
	public static void drawScrollStringAuto(Graphics g, String str, short[] block, int anchor, int worldColor, int edgColor) {
		// Text that fits in block[3] stays at offset 0. Taller text waits for the pause counter,
		// then moves up TIME_SCROLL_ px per call. After passing its full height it restarts just
		// below the box, and reaching 0 restarts the pause. From -1, the post-increment makes the
		// first move happen on the 33rd call.
		int str_height = drawScrollString(g, str, time_scroll, block, anchor, worldColor, edgColor);
		if (str_height >= block[3]) {
			if (time_no_scroll++ > TIME_STOP) {
				time_scroll -= TIME_SCROLL_;
				if (time_scroll < -str_height) {
					time_scroll = block[3];
				}
				if (time_scroll == 0) {// 滚回起点时重新开始停顿计时
					time_no_scroll = 0;
				}
			}
		} else {
			time_scroll = 0;
		}
	}

	/**
	 * Offset and pause counter shared by every drawScrollStringAuto call, so one auto-scrolling
	 * text is tracked at a time.
	 */
	public static int time_scroll = 0;
	public static int time_no_scroll = -1;
	/**
	 * Marquee offset and its string for scrollStringInRect.
	 */
	private static int scrollPos = 0;
	private static String strPrevious = "";
	
	/*
	 * 图片灰度化的函数
	 */
	public final static Image getGrayImage(Image img, int x, int y, int w, int h, int a) {
		Image grayImage = null;
		try {
			// Reads the w × h region at (x, y) as ARGB and rebuilds it in gray, keeping alpha. On
			// any exception, the error is printed and null is returned.
			int[] temp = new int[w * h];
			img.getRGB(temp, 0, w, x, y, w, h);
			byte[] imgBytes = new byte[w * h * 4 + 8];
			for (int i = 0; i < temp.length; i++) {
				imgBytes[i * 4 + 0] = (byte) ((temp[i] >> 24) & 0xff);
				int red = (temp[i] >> 16) & 0xff;
				int green = (temp[i] >> 8) & 0xff;
				int blue = temp[i] & 0xff;
				// Weights are 222, 707 and 71 per 1000, plus 500 to round: pure red 255 gives
				// 57110 / 1000 = 57.
				int gray = (red * 222 + green * 707 + blue * 71 + 500) / 1000;
				imgBytes[i * 4 + 3] = (byte) gray;
				imgBytes[i * 4 + 1] = (byte) gray;
				imgBytes[i * 4 + 2] = (byte) gray;
				// Shifting the signed alpha byte by 24 discards its sign bits, so 0xFF yields
				// 0xFF000000.
				temp[i] = (imgBytes[i * 4 + 0] << 24) + (gray << 16) + (gray << 8) + gray;
			}
			grayImage = Image.createRGBImage(temp, w, h, true);
			return grayImage;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grayImage;
	}

	/**
	 * Writes src shifted by the offset into dst, casting each sum to short. Nothing is written if
	 * either array is null or their lengths differ.
	 */
	public static void translate2MapCoordinate_Clone(short[] src, short[] dst, int relativeX, int relativeY) {
		if (src != null && dst != null && src.length == dst.length) {
			dst[0] = (short) (src[0] + relativeX);
			dst[1] = (short) (src[1] + relativeY);
			dst[2] = (short) (src[2] + relativeX);
			dst[3] = (short) (src[3] + relativeY);
		}
	}

	/**
	 * Loads pictureName + ".png"; any failure is swallowed and returns null.
	 */
	public static final Image loadImage(String pictureName) {
		Image img = null;
		try {
			String dir = "";			
			img = Image.createImage(dir + pictureName + ".png");
		} catch (Exception e) {
		}
		return img;
	}

	public static final Image load(String url, String pictureName) {
		Image img = null;
		try {
			img = Image.createImage(url + pictureName + ".png");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * Type 0 reads from "Chinese/" and any other value from "English/"; failures print and return
	 * null.
	 */
	public static final Image loadImage(int type, String name) {
		Image img = null;
		String str = "";
		if (type == 0) {
			str += "Chinese/";
		} else {
			str += "English/";
		}
		try {

			img = Image.createImage(str + name + ".png");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * Returns true once 1000 ms have passed since the last true result and records that time, so
	 * polling every frame gives one true per second.
	 */
	public static boolean timer() {
		boolean result;
		long curTime = System.currentTimeMillis();
		if (curTime - timeTemp >= 1000) {
			timeTemp = curTime;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 125 seconds becomes "02:05"; minutes of 100 or more take three digits. Mode 2 with zero box
	 * size centres the text on (x, y).
	 */
	public static void drawTime(Graphics g, Image num, int x, int y, int Time) {
		String second;
		String s;
		if (Time % 60 >= 10) {
			second = "" + Time % 60;
		} else {
			second = "0" + Time % 60;
		}
		if (Time / 60 >= 10) {
			s = "" + Time / 60;
		} else {
			s = "0" + Time / 60;
		}
		String timeStr = s + ":" + second + "";
		int x_ByDi = x;
		int y_byDi = y;
		int[] blockInfo = new int[5];
		blockInfo[0] = 2;
		blockInfo[1] = x_ByDi;
		blockInfo[2] = y_byDi;
		drawImageNumber(g, num, timeStr, blockInfo);
	}

	/**
	 * The transform goes straight to drawRegion.
	 */
	public static final void drawImage(Graphics g, Image image, int sX, int sY, int width, int height, int showX, int showY, int anchor, int type, float zoom, float degrees) {
		g.drawRegion(image, sX, sY, width, height, type, showX, showY, anchor);
	}

	public static final void drawImage(Graphics g, Image image, int showX, int showY, int anchor, float zoom, float degrees) {
		drawImage(g, image, 0, 0, image.getWidth(), image.getHeight(), showX, showY, anchor, TRANS_NONE, zoom, degrees);
	}

	public static final void drawImage(Graphics g, Image image, int sX, int sY, int width, int height, int showX, int showY, int anchor, int type) {
		g.drawRegion(image, sX, sY, width, height, type, showX, showY, anchor);
	}

	/**
	 * Maps a transform index in the order of COOLEDIT_2_NOKIA onto the MIDP Sprite transform. The
	 * TRANS_ constants above already hold Sprite's values, so drawImage passes them as they are.
	 */
	public static final int COOLEDIT_2_MIDP2[] = new int[] { 0, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT270 };

	public static final int COOLEDIT_2_NOKIA[] = new int[] { 0, 90, 180, 270, 8192, 16384, 8282, 8462 };

	/**
	 * Assumes a strip of 11 equal glyph cells, spaced one cell apart.
	 */
	public static final void drawImageNumber(Graphics g, Image img, String str, int[] block) {
		drawImageNumber(g, img, str, block, img.getWidth() / 11, 11);
	}

	public static final void drawImageNumber(Graphics g, Image img, String str, int[] block, int distance) {
		drawImageNumber(g, img, str, block, distance, 11);

	}

	/**
	 * block[0] selects the layout: 1 starts at (block[1], block[2]), 2 centres in the box
	 * block[1..4], and anything else right-aligns to block[1] + block[3]. A distance of 0 means
	 * the cell width.
	 */
	public static final void drawImageNumber(Graphics g, Image img, String str, int[] block, int distance, int number) {

		int widthANumber = img.getWidth() / number;
		int heightANumber = img.getHeight();
		int x;
		int y;
		int pos;
		int xx;
		if (distance == 0) {
			distance = widthANumber;
		}
		if (block[0] == 1) {

			x = block[1];

			y = block[2];
		} else {
			if (block[0] == 2) {

				// x becomes the right end: box {2, 100, 50, 60, 20} with "12" and spacing 10 gives
				// x = 140, so the glyphs go at 120 and 130.
				x = block[1] + block[3] / 2 + str.length() * distance / 2;
				y = block[2] + block[4] / 2 - heightANumber / 2;
			} else {
				x = block[1] + block[3];
				y = block[2];
			}
		}

		// '%', '-', '.' and ':' share cell 10, '/' and '”' cell 11, and 's' cell 12, so 's' needs
		// at least 13 cells. Other characters are taken as digits.
		for (int j = 0; j < str.length(); j++) {
			switch (str.charAt(j)) {
			case 37: // %
				pos = 10;
				break;
			case 0x201d: // ”
			case 47: // /
				pos = 11;
				break;
			case 45: // -
			case 46: // .
				pos = 10;
				break;
			case 115: // s
				pos = 12;
				break;
			case 58: // :
				pos = 10;
				break;
			default:
				pos = str.charAt(j) - '0';
			}

			if (block[0] == 1) {

				xx = x + (j) * distance;
			} else {

				xx = x - (str.length() - j) * distance;
			}

			drawImage(g, img, pos * widthANumber, 0, widthANumber, heightANumber, xx, y,
					Graphics.TOP | Graphics.LEFT, Tools.TRANS_NONE);
		}

	}

	/**
	 * Same layouts with one image per glyph: '.' uses nums[10], '”' nums[11], '/' nums[12] and 's'
	 * nums[13], and spacing defaults to the width of nums[0].
	 */
	public static final void drawImageNumber(Graphics g, Image[] nums, String str, int[] block,
			int distance, int number) {

		int numberW = nums[0].getWidth();
		int numberH = nums[0].getHeight();
		int x;
		int y;
		int pos;
		int xx;

		if (distance == 0) {
			distance = numberW;
		}
		if (block[0] == 1) {

			x = block[1];

			y = block[2];
		} else {
			if (block[0] == 2) {

				x = block[1] + block[3] / 2 + str.length() * distance / 2;
				y = block[2] + block[4] / 2 - numberH / 2;
			} else {
				x = block[1] + block[3];
				y = block[2];
			}
		}

		for (int j = 0; j < str.length(); j++) {
			switch (str.charAt(j)) {

			case 0x201d: // ”
				pos = 11;
				break;
			case '/':
				pos = 12;
				break;
			case '.': // .
				pos = 10;
				break;
			case 's': // s
				pos = 13;
				break;
			default:
				pos = str.charAt(j) - '0';
			}

			if (block[0] == 1) {

				xx = x + (j) * distance;
			} else {

				xx = x - (str.length() - j) * distance;
			}
			g.drawImage(nums[pos], xx, y, Graphics.TOP | Graphics.LEFT);

		}

	}

	/**
	 * Lines hold rowWidth divided by the width of 'a' characters, and are drawn one font height
	 * apart. The first line is indented two spaces and takes two fewer characters, so line i
	 * starts at i·n - 2.
	 */
	public static void drawStingByLine(Graphics g, String str, Font font, int color, int rowWidth, int showX, int showY, int anchor) {
		g.setFont(font);
		g.setColor(color);
		int oneLineCharNum = rowWidth / font.charWidth('a');
		// For n = 10 and 15 characters, this gives 2 lines: "  " plus 8 characters, then
		// characters 8–14. If length + 2 is a multiple of n, the last line is empty.
		String[] strs = new String[(str.length() + 2) / oneLineCharNum + 1];
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				if (str.length() < oneLineCharNum - 2) {
					strs[i] = "  " + str;
				} else {
					strs[i] = "  " + str.substring(0, oneLineCharNum - 2);
				}
			} else {
				if (str.length() < (i + 1) * oneLineCharNum - 2) {
					strs[i] = str.substring(i * oneLineCharNum - 2, str.length());
				} else {
					strs[i] = str.substring(i * oneLineCharNum - 2, (i + 1) * oneLineCharNum - 2);
				}
			}
			g.drawString(strs[i], showX, font.getHeight() * i + showY, anchor);
		}
	}

	/**
	 * Crosshair through (x, y). The label is anchored toward the screen centre (360, 640), so it
	 * stays on screen.
	 */
	public static void drawCoordinateXY(Graphics g, int x, int y) {
		g.setColor(0x00ff00);
		g.drawLine(0, y, screenW, y);
		g.drawLine(x, 0, x, screenH);
		g.setColor(0xff0000);
		if (x >= 360) {
			if (y >= 640) {
				g.drawString("(" + x + "," + y + ")", x, y, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("(" + x + "," + y + ")", x, y, Graphics.RIGHT | Graphics.TOP);
			}
		} else {
			if (y >= 640) {
				g.drawString("(" + x + "," + y + ")", x, y, Graphics.LEFT | Graphics.BOTTOM);

			} else {
				g.drawString("(" + x + "," + y + ")", x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * 1 + … + num, so 4 gives 10; values of 0 or below give 0.
	 */
	public static int getIncrement(int num) {
		int value = 0;
		for (int i = 1; i < num + 1; i++) {
			value += i;
		}
		return value;
	}

	/**
	 * Negative num returns 1; a long holds exact results only up to 20!.
	 */
	public static long factorial(int num) {
		long value = 1;
		if (num == 0) {
			value = 1;
		} else {
			for (int i = 1; i <= num; i++) {
				value *= i;
			}
		}
		return value;
	}

	/**
	 * n! / (n - m)!: arrangement(5, 2) = 120 / 6 = 20.
	 */
	public static long arrangement(int n, int m) {
		return factorial(n) / factorial(n - m);
	}

	/**
	 * combination(5, 2) = 20 / 2 = 10.
	 */
	public static long combination(int n, int m) {
		return arrangement(n, m) / factorial(m);
	}

	/**
	 * Point r1 + r2 from (x1, y1), continuing the direction from (x2, y2) to (x1, y1), as accurate
	 * as the lookup tables.
	 */
	public static int[] getCirCleCenter(int x1, int y1, int r1, int x2, int y2, int r2) {
		int[] xy = new int[2];
		// 两圆心连线的角度

		int a = arcTan(x1 - x2, y1 - y2);

		xy[0] = lenCos(r1 + r2, a);
		xy[1] = lenSin(r1 + r2, a);
		xy[0] += x1;
		xy[1] += y1;
		return xy;
	}

	public static final Random randomClass = new Random();

	public static final boolean isHappened(int rate) {
		return isHappened(rate, 100);
	}

	/**
	 * A rate of 0 or less is never true, and a rate of base or more is always true without
	 * drawing. Otherwise a value 0..base-1 is drawn, so isHappened(30) is true for 30 of 100
	 * values.
	 */
	public static final boolean isHappened(int rate, int base) {
		boolean result = false;
		if (rate > 0) {
			if (rate >= base) {
				result = true;
			} else {
				if (Math.abs(randomClass.nextInt()) % base < rate) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Both ends are inclusive: getRandom(1, 6) yields 1 to 6.
	 */
	public static int getRandom(int lower, int upper) {
		return (Math.abs(randomClass.nextInt()) % (upper - lower + 1)) + lower;
	}

	/**
	 * @return [0,data)
	 */
	public static final int getRandomInt(int data) {
		// A data value of 0 returns 0 instead of dividing by zero.
		return data == 0 ? 0 : Math.abs(randomClass.nextInt()) % data;
	}

	/**
	 * @return [min,max)
	 */
	public static final int getRandomInt(int min, int max) {
		// Equal bounds return min.
		return getRandomInt(max - min) + min;
	}

	/*****************************************************************************************
	 * 函数功能：判断指定点是否在指定的矩形内 函数参数： x, y, x1, y1, x2, y2(点坐标, 矩形左上角, 右下角) 函数返回值： true
	 * (指定点在矩形内), false (不在矩形内)
	 *****************************************************************************************/
	public static final boolean isPointInRect(int x, int y, int x1, int y1, int x2, int y2) {
		// Corners may come in either order, and the edges are inclusive.
		return (x1 > x2 ? (x <= x1 && x >= x2 ? true : false) : (x >= x1 && x <= x2 ? true : false))
				&& (y1 > y2 ? (y <= y1 && y >= y2 ? true : false) : (y >= y1 && y <= y2 ? true : false));

	}

	/**
	 * 分散block[0]...block[3]元素到isPointInRect方法参数中
	 * 
	 * @param x
	 * @param y
	 * @param block
	 * @return
	 */
	public static boolean isPointInRect_XYWH(int x, int y, short[] block) {
		// Because edges are inclusive, x = block[0] + block[2] still counts.
		return isPointInRect(x, y, block[0], block[1], block[0] + block[2], block[1] + block[3]);
	}

	/**
	 * 分散block[0]...block[3]元素到isPointInRect方法参数中
	 * 
	 * @param x
	 * @param y
	 * @param block
	 * @return
	 */
	public static boolean isPointInRect_XYXY(int x, int y, short[] block) {
		return isPointInRect(x, y, block[0], block[1], block[2], block[3]);
	}

	/**
	 * 有公共区域返回true;无公共区域返回false;
	 * 
	 * @param rect0
	 * @param rect1
	 * @return
	 */
	public static final boolean isRectIntersect(short[] rect0, short[] rect1) {
		// Rectangles are apart only when one starts beyond the other's end on an axis, so shared
		// edges count as intersecting; a null rectangle gives false.
		boolean result = true;
		if (rect0 != null && rect1 != null) {

			if (rect0[0] > rect1[2] || rect1[0] > rect0[2]) {
				result = false;
			} else if (rect0[1] > rect1[3] || rect1[1] > rect0[3]) {
				result = false;
			}

		} else {
			result = false;
		}
		return result;
	}

	/***
	 * 
	 * @param sall_left
	 *            线段起点坐标x
	 * @param sall_top
	 *            线段起点坐标y
	 * @param sall_right
	 *            线段末尾坐标x
	 * @param sall_bottom
	 *            线段末尾坐标y
	 * @param big_left
	 *            矩形左上角坐标x
	 * @param big_top
	 *            矩形左上角坐标y
	 * @param big_right
	 *            矩形右下角坐标x
	 * @param big_bottom
	 *            矩形右下角坐标y
	 * @return
	 */
	public static boolean isLineIntersectRect(int sall_left, int sall_top, int sall_right, int sall_bottom, int big_left, int big_top, int big_right, int big_bottom) {
		// a·x + b·y + c is zero on the segment's line, and its sign gives a point's side. The line
		// crosses the rectangle if a diagonal's corners straddle it. For (0, 0)–(10, 10),
		// rectangle (2, 8)–(4, 6) gives 60, 20, 40, 40, all one side, so the result is false.
		boolean result = false;
		int a = sall_top - sall_bottom;
		int b = sall_right - sall_left;
		int c = sall_left * sall_bottom - sall_right * sall_top;
		if (((a * big_left + b * big_top + c >= 0) && (a * big_right + b * big_bottom + c <= 0))
				|| ((a * big_left + b * big_top + c <= 0) && (a * big_right + b * big_bottom + c >= 0))
				|| ((a * big_left + b * big_bottom + c >= 0) && (a * big_right + b * big_top + c <= 0))
				|| ((a * big_left + b * big_bottom + c <= 0) && (a * big_right + b * big_top + c >= 0))) {
			// Corners are reordered so left ≤ right and top is the larger y, then a segment wholly
			// left, right, above or below is rejected.
			if (big_left > big_right) {
				int temp = big_left;
				big_left = big_right;
				big_right = temp;
			}
			if (big_top < big_bottom) {
				int temp = big_top;
				big_top = big_bottom;
				big_bottom = temp;
			}
			if (((sall_left < big_left) && (sall_right < big_left)) || ((sall_left > big_right) && (sall_right > big_right)) || ((sall_top > big_top) && (sall_bottom > big_top))
					|| ((sall_top < big_bottom) && (sall_bottom < big_bottom))) {

			} else {
				result = true;
			}
		}
		return result;

	}

	/**
	 * 检测由两条线段围成的区域的四条边是否与矩形相交
	 * 
	 * @param rect1
	 * @param rect2
	 * @param rect3
	 * @return
	 */
	public static boolean checkRectCollision(short[] rect1, short[] rect2, short[] rect3) {

		// rect1 and rect2 are segments. The four edges are these two, the segment joining their
		// first points and the one joining their second points, each tested against rect3's
		// corners.
		boolean result = isLineIntersectRect(rect1[0], rect1[1], rect1[2], rect1[3], rect3[0], rect3[1], rect3[2], rect3[3])
				|| isLineIntersectRect(rect2[0], rect2[1], rect2[2], rect2[3], rect3[0], rect3[1], rect3[2], rect3[3])
				|| isLineIntersectRect(rect1[0], rect1[1], rect2[0], rect2[1], rect3[0], rect3[1], rect3[2], rect3[3])
				|| isLineIntersectRect(rect1[2], rect1[3], rect2[2], rect2[3], rect3[0], rect3[1], rect3[2], rect3[3]);
		return result;
	}

	/**
	 * rect is x, y, width, height. The centre gaps are compared with r plus the half size per
	 * axis, a test of the circle's bounding square: (13, 5, 3) against (0, 0, 10, 10) gives 8 ≤ 8
	 * and 0 ≤ 8, so true.
	 */
	public static boolean checkCirCleRectCollision(int x, int y, int r, int rect[]) {
		int x1 = rect[2] / 2;
		int y1 = rect[3] / 2;
		if (Math.abs(x - rect[0] - x1) <= r + x1 && Math.abs(y - rect[1] - y1) <= r + y1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Strictly less, so touching circles do not collide: (0, 0, 3) and (5, 0, 2) give 25 < 25,
	 * false.
	 */
	public static boolean check2CirCleCollision(int x1, int y1, int r1, int x2, int y2, int r2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (r1 + r2) * (r1 + r2) ? true : false;
	}

}
