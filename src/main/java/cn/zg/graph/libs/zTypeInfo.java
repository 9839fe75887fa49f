/*
 * Holds a fixed table of screen profiles, each with a name, width, height and bottom and top
 * values, filled in the constructor. Named entries come first, then generic entries whose names
 * are built from their size. The static constants give a reference width and default top and
 * bottom values.
 */
package cn.zg.graph.libs;

import java.util.ArrayList;

public class zTypeInfo {
	public final static float rightwidth = 720.0f, deftop = 50f,
			defbottom = 994f;
	public ArrayList<Info> infoList = new ArrayList<zTypeInfo.Info>();

	public class Info {
		public String name;
		public float width, height, top, bottom;

		/**
		 * Generic entry: the name comes from the truncated width and height, so 720 and 1280 give
		 * "720x1280". Bottom comes before top in the argument order.
		 */
		public Info(float _width, float _height, float _bottom, float _top) {
			width = _width;
			height = _height;
			bottom = _bottom;
			top = _top;
			name = ((int) _width) + "x" + ((int) height);
		}		
		
		/**
		 * Named entry, with the same bottom-then-top argument order as the generic constructor.
		 */
		public Info(String _name, float _width, float _height, float _bottom, float _top) {
			width = _width;
			height = _height;
			name = _name;
			bottom = _bottom;
			top = _top;
		}
	}

	public zTypeInfo() {

		// 初始化信息
		infoList.add(new Info("SO-05D", 540, 960, 980f, 52f));
		infoList.add(new Info("SO-01C", 480, 854, 1070f, 52f));
		infoList.add(new Info("SH-03C", 480, 800, 1050f, 126f));
		infoList.add(new Info("SC-02C", 480, 800, 1030f, 126f));
		infoList.add(new Info("N-01D", 480, 800, 1030f, 126f));
		infoList.add(new Info("F-09D", 480, 800, 1030f, 126f));
		infoList.add(new Info("IS06", 480, 800, 1030f, 126f));
		infoList.add(new Info("L-02D", 480, 800, 1050f, 52f));
		infoList.add(new Info("007SH", 480, 854, 1020f, 52f));
		infoList.add(new Info("SoftBank 007SH", 480, 854, 1020f,
				52f));
		infoList.add(new Info("ISW13HT", 480, 800, 1030f,
				126f));
		infoList.add(new Info("Galaxy Nexus", 720, 1280, 1060f,
				104f));
		// Several generic sizes match named entries above but carry different bottom or top
		// values, and the two kinds sit in one list; any lookup must choose between such matches.
		infoList.add(new Info(720, 1280, 1030f, 52f));
		infoList.add(new Info(720, 1184, 1060f, 104f));
		infoList.add(new Info(768, 1024, 994f, 206f));
		infoList.add(new Info(540, 960, 1020f, 52f));
		infoList.add(new Info(640, 960, 1010f, 162f));
		infoList.add(new Info(480, 854, 1090f, 52f));
		infoList.add(new Info(480, 800, 1050f, 126f));
		infoList.add(new Info(600, 1024, 1090f, 160f));
		infoList.add(new Info(1080, 1920, 1030f, 52f));
	}
}
