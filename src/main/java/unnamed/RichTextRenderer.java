package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RichTextRenderer {

	public static char[] text;
	public static int color = 0;
	public static int position = 0;
	public static int lineHeight = 0;
	public int[][] glyphPixels;
	public int[] glyphWidths = null;
	public ImageEntry[] images = null;
	private Image currentImage = null;
	private IndexState pageState = new IndexState();

	public RichTextRenderer(String resourcePath) {
		try {
			loadFromResource(resourcePath);
			resetState();
		} catch (Exception e) {
		}
	}

	private void resetState() {
		pageState = new IndexState();
		pageState.setCurrent(position);
		setColor(position);
	}

	private void loadFromResource(String resourcePath) {
		InputStream stream = getClass().getResourceAsStream(resourcePath);
		readFontData(stream);
	}

	// Font data: line height, then per glyph its width, row count and pixel count,
	// followed per row by its y and a run of (alpha, x) pixel pairs.
	private void readFontData(InputStream stream) {
		int i = 0, oldI = 0, dataRows = 0;
		int run = 0, width = 0, pixelCount = 0;
		int y = 0, alpha = 0;
		byte[] widthBuf = new byte[2];
		try {
			glyphWidths = new int[256];
			glyphPixels = new int[glyphWidths.length][];

			lineHeight = (stream.read());

			while ((i = stream.read()) != -1) {
				width = i;
				dataRows = stream.read();
				stream.read(widthBuf);
				pixelCount = ((widthBuf[1] & 0xff) << 8) | (widthBuf[0] & 0xff);
				int w = 0, glyphIndex = 0;
				glyphPixels[oldI] = new int[pixelCount];
				glyphWidths[oldI] = width;
				for (int row = 0; row < dataRows; row++) {
					y = stream.read();
					run = stream.read();
					for (int x = 0; x < run; x++) {
						alpha = stream.read() << 24;
						i = stream.read();
						w = i + y * width;
						glyphPixels[oldI][glyphIndex++] = alpha | w;
					}
				}
				oldI++;

			}
			stream.close();
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setColor(int colorIndex) {
		RichTextRenderer.color = colorIndex;
	}

	private int[] buildGlyph(int charIndex) {
		int pixel = 0;
		int[] result = null;
		if (charIndex >= 0 && charIndex <= 255) {
			result = new int[glyphWidths[charIndex] * lineHeight];
			for (int y = 0, max = glyphPixels[charIndex].length; y < max; y++) {
				pixel = glyphPixels[charIndex][y];
				result[pixel & 0x00ffffff] = (color) | ((pixel & 0xff000000));
			}
		}
		return result;
	}

	private int getGlyphWidth(int index) {
		if (index >= 0 && index <= 255) {
			return glyphWidths[index];
		}
		return 10;
	}

	public static int getLineHeight() {
		return lineHeight;
	}

	private void applyIndexTag(StringBuffer tag) {
		int index = 0, length = 0, oldIndex = 0;
		String iString = "", tagStr = tag.toString().toUpperCase();
		length = tagStr.length();
		for (int i = 0; i < length; i++) {
			if (tagStr.charAt(i) == 'C') {
				i += 3;
				while (i < length && tagStr.charAt(i) != '\'') {
					iString += String.valueOf(tagStr.charAt(i));
					i++;
				}
			}
		}
		if (iString.indexOf("0X") != -1) {
			index = Integer.parseInt(iString.substring(2), 16);
		} else {
			index = Integer.parseInt(iString, 10);
		}
		if (index != pageState.current()) {
			oldIndex = index;
			pageState.setCurrent(index);
		} else {
			if (pageState.depth > 0) {
				pageState.pop();
			}
			oldIndex = pageState.current();
		}
		setColor(oldIndex);
	}

	// Reads the tag name following a '\u00e7' marker and resolves its kind.
	private LayoutCursor readToken(int cursor) {
		LayoutCursor token = new LayoutCursor();
		int i = 0;
		int index = cursor;
		StringBuffer buffer = new StringBuffer();
		index++;
		while (index < text.length && text[index] != '\u00e7' && text[index] != ' ') {
			buffer.append(text[index++]);
		}
		for (i = 0; i < LayoutCursor.tagNames.length; i++) {
			if (startsWith(buffer, LayoutCursor.tagNames[i])) {
				token.kind = i;
				break;
			}
		}
		token.index = index;
		return token;
	}

	private LayoutCursor processTag(Graphics g, int drawMode, int tagType, int clipW, int clipY, int clipX, int clipH,
			int x, int y, StringBuffer word, int charIndex, boolean visible) {
		LayoutCursor token = new LayoutCursor();
		LayoutCursor array = null;
		array = new LayoutCursor();
		token = readToken(charIndex);
		charIndex = token.index;
		if (token.kind == 1) {
			token.index++;
		} else if (token.kind == 0) {
			token.index++;
		} else if (token.kind == 7) {
			// The words before the tag keep the old colour; the line goes on after them.
			token.x = x;
			if (word.length() >= 1) {
				token.x = drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH).x;
				word.setLength(0);
			}
			StringBuffer indexString = readUntil(charIndex, '\u00e7');
			charIndex += indexString.length() + 1;
			applyIndexTag(indexString);
			token.index = charIndex;
		} else if (token.kind == 4) {
			if (word.length() >= 1) {
				drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH);
				y += getLineHeight() - 25;
			}

			StringBuffer fileName = readUntil(charIndex, '\u00e7');
			charIndex += fileName.length() + 1;
			ImageTag iTag = new ImageTag(fileName);
			if (iTag.authorText.length() == 0) {
				iTag.authorText = "M";
			}
			currentImage = findImage(iTag.titleText);
			switch (iTag.authorText.charAt(0)) {
				case 'L':
					x = clipX + 1;
					break;
				case 'R':
					x = clipX + clipW - currentImage.getWidth();
					break;
				default:
					x = clipX + (clipW / 2 - currentImage.getWidth() / 2);
			}
			if (g != null) {
				g.drawImage(currentImage, x, y, Graphics.TOP | Graphics.LEFT);
			}
			y += (currentImage.getHeight() - 20);
			token.x = ((drawMode == 2) ? clipX : clipX + clipW);
			token.y = y;
			token.index = charIndex;
		}
		return token;
	}

	private Image findImage(String filename) {
		int i = 0, length = images.length;
		for (i = 0; i < length; i++) {
			if (images[i].fileName.compareTo(filename) == 0) {
				return images[i].image;
			}
		}
		return null;
	}

	private static StringBuffer readUntil(int charIndex, char delimiter) {
		StringBuffer buffer = new StringBuffer();
		int cursor = charIndex;
		cursor++;
		while (cursor < text.length && text[cursor] != delimiter) {
			buffer.append(text[cursor++]);
		}
		return buffer;
	}

	private static boolean startsWith(StringBuffer buffer, char[] array) {
		boolean matches = true;
		int i, length = buffer.length(), arrayLength = array.length;
		for (i = 0; i < length && i < arrayLength; i++) {
			if (buffer.charAt(i) != array[i]) {
				matches = false;
				break;
			}
		}
		return matches;
	}

	public final ViewState drawText(Graphics g, int clipX, int clipY, int clipW, int clipH, boolean visible,
			int offsetY, char[] txt, boolean reset) {
		LayoutCursor tempLine = new LayoutCursor();
		final LayoutCursor array = new LayoutCursor();
		int i = 0, oldClipX = 0, oldClipY = 0, oldClipW = 0, oldClipH = 0, drawClipX = 2;
		ViewState result = new ViewState();
		if (txt != null) {
			text = txt;
		}
		if (reset) {
			resetState();
		}
		tempLine.x = clipX + clipW;
		tempLine.y = clipY - offsetY * getLineHeight();
		tempLine.graphics = g;
		if (g != null) {
			oldClipX = g.getClipX();
			oldClipY = g.getClipY();
			oldClipW = g.getClipWidth();
			oldClipH = g.getClipHeight();
			g.setClip(clipX, clipY, clipW, clipH);
		}
		while (i < text.length) {
			if (text[i] == '\u00e7') {
				LayoutCursor token = readToken(i);
				i = token.index;
				if (token.kind == 2) {
					drawClipX = 2;
				} else if (token.kind == 3) {
					drawClipX = 3;
				} else if (token.kind == 0 ||
						token.kind == 1) {
					tempLine = layoutLine(tempLine.graphics, clipX, clipY, clipH, clipW, tempLine.x, tempLine.y,
							token.kind, drawClipX, i, visible, true);
					i = tempLine.index;
				}
			}
			i++;
		}
		if (g != null) {
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		}
		result.pageIndex = (tempLine.y - clipY) / getLineHeight();
		result.maxPage = clipH / getLineHeight();
		result.pageCount = offsetY + tempLine.y / getLineHeight() + 1;
		if (result.pageIndex > result.maxPage) {
			result.enabled = true;
		} else {
			result.enabled = false;
		}
		if (offsetY > 0) {
			result.visible = true;
		} else {
			result.visible = false;
		}
		System.gc();
		return result;
	}

	// Wraps text into lines: '\u00f3' separates words, '\u00e6' ends a line, '\u00e7' starts a tag.
	private LayoutCursor layoutLine(Graphics g, int clipX, int clipY, int clipH, int clipW, int startX,
			int startY, int tagType, int drawMode, int charIndex, boolean visible, boolean flag) {
		LayoutCursor temp = new LayoutCursor();
		LayoutCursor array = null;
		boolean done = false;
		int lineWidth = drawMode == 2 ? 0 : clipW - Math.abs(startX - clipX), wordWidth = 0;
		int x = drawMode == 2 ? clipX : startX;
		int y = startY;
		StringBuffer word = new StringBuffer();
		StringBuffer wordBuffer = new StringBuffer();
		array = new LayoutCursor();

		while (charIndex < text.length - 1) {
			++charIndex;
			while (charIndex < text.length) {
				if (text[charIndex] != '\u00f3' && text[charIndex] != '\u00e6') {
					if (text[charIndex] != '\u00e7') {
						wordBuffer.append(text[charIndex]);
						wordWidth += getGlyphWidth(text[charIndex]);
						charIndex++;
					} else {
						charIndex = (array = processTag(g, drawMode, tagType, clipW, clipY, clipX, clipH, x, y,
								word, charIndex, visible)).index;
						if (array.kind == 0 || array.kind == 1) {
							done = true;
							break;
						}
						if (array.kind == 7) {
							x = array.x;
						}
						if (array.kind == 4) {
							wordWidth = 0;
							lineWidth = 0;
							word = new StringBuffer();
							x = array.x;
							y = array.y;
						}
						charIndex++;
					}
				} else if (text[charIndex] == '\u00f3') {
					if (wordWidth + lineWidth + getGlyphWidth(243) <= clipW) {
						lineWidth += wordWidth + getGlyphWidth(243);
						word.append(wordBuffer);
						word.append('\u00f3');
						wordBuffer = new StringBuffer();
						wordWidth = 0;
						charIndex++;
						continue;
					}
					charIndex -= wordBuffer.length() + 1;
					if (wordWidth + getGlyphWidth(243) >= clipW && lineWidth == 0) {
						// A single word wider than the line is cut to fit.
						int currentWidth = 0;
						charIndex--;
						while (currentWidth < clipW - getGlyphWidth(243) * 4 && charIndex < text.length) {
							currentWidth += getGlyphWidth(text[++charIndex]);
							word.append(text[charIndex]);
						}
					}
					break;
				} else {
					break;
				}
			}
			lineWidth = 0;
			wordWidth = 0;
			wordBuffer = new StringBuffer();
			if (word.length() >= 1) {
				array = drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH);
				x = array.x;
				y = array.y;
			}
			if (done) {
				break;
			}
			y += getLineHeight();
			x = drawMode == 2 ? clipX : clipX + clipW;
			word = new StringBuffer();
		}
		temp.x = x;
		temp.y = y;
		temp.index = charIndex - 1;
		temp.graphics = g;
		return temp;
	}

	private LayoutCursor drawWord(Graphics g, StringBuffer word, int drawMode, int tagType, int x, int y,
			boolean visible, int clipX, int clipY, int clipW, int clipH) {
		LayoutCursor temp = new LayoutCursor();
		int i = 0, length = word.length(), cursor = 0;
		char ch = '\u0000';
		if (drawMode == 3 && tagType == 1) {
			i = length - 1;
		}
		boolean flag = true;
		while (flag) {
			ch = word.charAt(i);
			cursor = i;
			if (drawMode == 3 && tagType == 1) {
				if (ch < '\u00f7') {
					x -= getGlyphWidth(word.charAt(cursor));
				}
				if (--i < 0) {
					flag = false;
				}
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
			} else if (tagType == 0) {
				if (ch < '\u00f7') {
					x -= getGlyphWidth(word.charAt(cursor));
				}
				i++;
				if (i > length - 1) {
					flag = false;
				}
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
			} else if (drawMode == 2) {
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
				x += getGlyphWidth(word.charAt(cursor));
				i++;
				if (i > length - 1) {
					flag = false;
				}
			}
		}
		temp.x = x;
		temp.y = y;
		return temp;
	}

	private void drawGlyph(Graphics g, boolean visible, int currentY, int x, int startY, int clipH, char ch) {
		int[] array = buildGlyph(ch);
		int w = getGlyphWidth(ch);
		if (visible && currentY >= startY
				&& currentY + getLineHeight() <= startY + clipH + 3) {
			if (g != null) {
				g.drawRGB(array, 0, w, x, currentY, w, getLineHeight(), true);
			}
		} else if (!visible && g != null) {
			g.drawRGB(array, 0, w, x, currentY, w, getLineHeight(), true);
		}
	}

}
