package com.rennonia.base.features;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF decoder: read() turns a GIF stream into full-size frames with their delays; getImage() is
 * the first frame and nextBitmap() steps through the following ones, starting over after the last.
 */
public class gifOpenHelper {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;
	private static final int MAX_STACK = 4096;

	private InputStream in;
	private int status;
	private int width, height;
	private int[] gct, lct, act;
	private int bgIndex, bgColor;
	private boolean interlace;
	private int ix, iy, iw, ih;
	private int lrx, lry, lrw, lrh;
	private int[] lastComposed, lastBase;
	private final byte[] block = new byte[256];
	private int blockSize;
	private int dispose, lastDispose;
	private boolean transparency;
	private int delay, transIndex;
	private byte[] pixels;
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private int current;

	/** Decodes the whole stream and closes it; returns one of the STATUS_ values. */
	public int read(InputStream is) {
		frames.clear();
		delays.clear();
		current = 0;
		status = STATUS_OK;
		gct = null;
		lastComposed = lastBase = null;
		lastDispose = dispose = 0;
		if (is == null) {
			return status = STATUS_OPEN_ERROR;
		}
		in = new BufferedInputStream(is);
		readHeader();
		if (status == STATUS_OK) {
			readContents();
			if (frames.isEmpty()) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		try {
			is.close();
		} catch (IOException e) {
		}
		return status;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/** Delay of frame n in milliseconds, -1 for no such frame. */
	public int getDelay(int n) {
		return n >= 0 && n < delays.size() ? delays.get(n) : -1;
	}

	public Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0);
	}

	public Bitmap nextBitmap() {
		if (frames.isEmpty()) {
			return null;
		}
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	private int read() {
		try {
			int b = in.read();
			if (b < 0) {
				status = STATUS_FORMAT_ERROR;
				return 0;
			}
			return b;
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
			return 0;
		}
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	private int readBlock() {
		blockSize = read();
		int n = 0;
		try {
			while (n < blockSize) {
				int count = in.read(block, n, blockSize - n);
				if (count == -1) {
					break;
				}
				n += count;
			}
		} catch (IOException e) {
		}
		if (n < blockSize) {
			status = STATUS_FORMAT_ERROR;
		}
		return n;
	}

	private void skip() {
		do {
			readBlock();
		} while (blockSize > 0 && status == STATUS_OK);
	}

	private int[] readColorTable(int ncolors) {
		int[] tab = new int[256];
		for (int i = 0; i < ncolors && status == STATUS_OK; i++) {
			tab[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return status == STATUS_OK ? tab : null;
	}

	private void readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) read());
		}
		if (!id.toString().startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		width = readShort();
		height = readShort();
		int packed = read();
		bgIndex = read();
		read(); // pixel aspect ratio
		if ((packed & 0x80) != 0) {
			gct = readColorTable(2 << (packed & 7));
			if (gct != null) {
				bgColor = gct[bgIndex];
			}
		}
	}

	private void readContents() {
		while (status == STATUS_OK) {
			int code = read();
			if (status != STATUS_OK) {
				return;
			}
			switch (code) {
			case 0x2C: // image descriptor
				readImage();
				break;
			case 0x21: // extension
				if (read() == 0xF9) {
					readGraphicControlExt();
				} else {
					skip();
				}
				break;
			case 0x3B: // trailer
				return;
			case 0x00:
				break;
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	private void readGraphicControlExt() {
		read(); // block size
		int packed = read();
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0) {
			dispose = 1;
		}
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // block terminator
	}

	private void readImage() {
		ix = readShort();
		iy = readShort();
		iw = readShort();
		ih = readShort();
		int packed = read();
		interlace = (packed & 0x40) != 0;
		if ((packed & 0x80) != 0) {
			lct = readColorTable(2 << (packed & 7));
			act = lct;
		} else {
			act = gct;
			if (bgIndex == transIndex) {
				bgColor = 0;
			}
		}
		if (act == null) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int save = 0;
		if (transparency) {
			save = act[transIndex];
			act[transIndex] = 0;
		}
		decodeImageData();
		skip();
		if (status != STATUS_OK) {
			return;
		}
		frames.add(compose());
		delays.add(delay);
		if (transparency) {
			act[transIndex] = save;
		}
		lastDispose = dispose;
		lrx = ix;
		lry = iy;
		lrw = iw;
		lrh = ih;
		dispose = 0;
		transparency = false;
		delay = 0;
		lct = null;
	}

	/** Draws the decoded frame over what the previous frame's disposal leaves. */
	private Bitmap compose() {
		int[] base;
		if (lastComposed == null) {
			base = new int[width * height];
		} else if (lastDispose == 3 && lastBase != null) {
			base = lastBase.clone();
		} else {
			base = lastComposed.clone();
			if (lastDispose == 2) {
				int c = transparency ? 0 : bgColor;
				for (int y = lry; y < Math.min(lry + lrh, height); y++) {
					for (int x = lrx; x < Math.min(lrx + lrw, width); x++) {
						base[y * width + x] = c;
					}
				}
			}
		}
		lastBase = base;
		int[] dest = base.clone();
		int pass = 1, inc = 8, iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (iline >= ih) {
					pass++;
					if (pass == 2) {
						iline = 4;
					} else if (pass == 3) {
						iline = 2;
						inc = 4;
					} else if (pass == 4) {
						iline = 1;
						inc = 2;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line < height) {
				int k = line * width;
				int dx = k + ix;
				int dlim = Math.min(dx + iw, k + width);
				int sx = i * iw;
				while (dx < dlim) {
					int c = act[pixels[sx++] & 0xff];
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		lastComposed = dest;
		return Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
	}

	/** LZW decoding of the frame's colour indexes into pixels. */
	private void decodeImageData() {
		int npix = iw * ih;
		if (pixels == null || pixels.length < npix) {
			pixels = new byte[npix];
		}
		short[] prefix = new short[MAX_STACK];
		byte[] suffix = new byte[MAX_STACK];
		byte[] pixelStack = new byte[MAX_STACK + 1];
		int dataSize = read();
		int clear = 1 << dataSize;
		int endOfInfo = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
		for (int i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == endOfInfo) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				if (available >= MAX_STACK) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				if ((available & codeMask) == 0 && available < MAX_STACK) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		for (int i = pi; i < npix; i++) {
			pixels[i] = 0;
		}
	}
}
