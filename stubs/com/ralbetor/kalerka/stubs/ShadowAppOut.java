package com.ralbetor.kalerka.stubs;

import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARABLK;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PICTUREPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMFILEDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.RECTANGULARPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWEXPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWPARADCB;
import com.ralbetor.kalerka.socket.ConvertDataType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the card maker's native library AppOut (not to be had): a Robolectric shadow of
 * jni.AppOut with only the natives the app calls. Each output file gets one card frame a line, as
 * space-separated hex bytes (LedCard.frame), carrying what it was given: the original SCF/SEF bytes
 * with the screen's width and height (commands SC, SE), the program names (CC), the area names
 * (PC), the picture area (AC) and each BMP's bytes in chunks (AB: picture index, then the chunk).
 */
@Implements(AppOut.class)
public class ShadowAppOut {

	private static final int CHUNK = 1024;

	@Implementation
	protected String getConfigWifi(String name, String key) {
		return new String(LedCard.frame("WF", (name + "," + key).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/** The base colour is the SCF file's first byte, 0 when it can't be read. */
	@Implementation
	protected int getLedBaseColor(String scfPath) {
		try {
			return Files.readAllBytes(Paths.get(scfPath))[0];
		} catch (Exception e) {
			return 0;
		}
	}

	@Implementation
	protected boolean createScfSef(String bmpPath, LEDPARADCB ledParaDcb, LEDPARABLK ledParaBlk,
			String scfPath, String sefPath, String originalScf, String originalSef) {
		byte[] scf;
		byte[] sef;
		try {
			scf = Files.readAllBytes(Paths.get(originalScf));
			sef = Files.readAllBytes(Paths.get(originalSef));
		} catch (IOException e) {
			return false;
		}
		byte[] size = concat(shortBytes(ledParaDcb.width), shortBytes(ledParaDcb.height));
		return write(scfPath, chunks("SC", size, scf)) && write(sefPath, chunks("SE", size, sef));
	}

	@Implementation
	protected boolean getAndSentCcf(String bmpPath, short programNumber, PROGRAMPARADCB[] programs, String ccfPath) {
		byte[] payload = shortBytes(programNumber);
		for (PROGRAMPARADCB program : programs) {
			payload = concat(payload, concat(program.programfilename, program.backgroudfilename));
		}
		return write(ccfPath, Arrays.asList(LedCard.frame("CC", payload)));
	}

	@Implementation
	protected boolean getAndSentPcf(String bmpPath, byte baseColor, String[] areaNames, PROGRAMFILEDCB program,
			String pcfPath, byte bigEndian) {
		byte[] payload = concat(new byte[] { baseColor }, shortBytes(program.areanum));
		for (String name : areaNames) {
			payload = concat(payload, (name + "\0").getBytes(StandardCharsets.ISO_8859_1));
		}
		return write(pcfPath, Arrays.asList(LedCard.frame("PC", payload)));
	}

	/** How many screens the BMP fills: its width against the area's (vertical mode: heights). */
	@Implementation
	protected int getBMPNum(String bmpPath, RECTANGULARPARADCB area, byte vertical) {
		try {
			byte[] bmp = Files.readAllBytes(Paths.get(bmpPath));
			int width = ConvertDataType.convertByteArrayToInt(Arrays.copyOfRange(bmp, 18, 22));
			int height = Math.abs(ConvertDataType.convertByteArrayToInt(Arrays.copyOfRange(bmp, 22, 26)));
			return vertical == 0 ? (width + area.width - 1) / area.width : (height + area.height - 1) / area.height;
		} catch (Exception e) {
			return 0;
		}
	}

	@Implementation
	protected boolean getAndSentAcf(String[] bmpPaths, byte baseColor, PICTUREPARADCB picture, SHOWPARADCB[] shows,
			SHOWEXPARADCB[] showExs, String acfPath, byte bigEndian, byte vertical) {
		RECTANGULARPARADCB area = picture.rectangularparadcb;
		ByteBuffer head = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		head.putShort(picture.pictotol).putShort(area.x).putShort(area.y).putShort(area.width).putShort(area.height);
		head.put(vertical).put(baseColor);
		List<byte[]> frames = new ArrayList<byte[]>();
		frames.add(LedCard.frame("AC", head.array()));
		for (int index = 0; index < bmpPaths.length; index++) {
			try {
				frames.addAll(chunks("AB", new byte[] { (byte) index }, Files.readAllBytes(Paths.get(bmpPaths[index]))));
			} catch (IOException e) {
				return false;
			}
		}
		return write(acfPath, frames);
	}

	private static List<byte[]> chunks(String command, byte[] prefix, byte[] data) {
		List<byte[]> frames = new ArrayList<byte[]>();
		for (int start = 0; start < data.length; start += CHUNK) {
			frames.add(LedCard.frame(command, concat(prefix, Arrays.copyOfRange(data, start, Math.min(data.length, start + CHUNK)))));
		}
		return frames;
	}

	private static boolean write(String path, List<byte[]> frames) {
		try (PrintWriter out = new PrintWriter(new FileOutputStream(path))) {
			for (byte[] frame : frames) {
				out.println(ConvertDataType.convertByteArrayToHexString(frame, " ").trim());
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] shortBytes(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	private static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(a, 0, a.length);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}
}
