package com.rennonia.view.CitySelect;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Chinese text into pinyin for sorting and searching city names. Characters of the common
 * province and city names come from a table as full syllables; any other first-level GB2312
 * character gives its initial letter, from the pinyin-ordered GB2312 code ranges. Other characters
 * are kept as they are.
 */
public class CharacterParser {
	private static CharacterParser characterParser;

	/** Syllable followed by its characters; 重, 长 and 厦 are read as in Chongqing, Changsha, Xiamen. */
	private static final String TABLE = "a阿 an安鞍 ao澳 ba巴 bai白百 bao保宝包 bei北 ben本 beng蚌 bian边 bie别 bin滨 bo波亳 bu埠"
			+ " cang沧 chang长昌常 chao潮朝 chen郴 cheng成城承 chong重 chu滁 chuan川 chun春 da大 dai待 dan丹郸 dao岛"
			+ " de德 di底 ding定 dong东 du都 e鄂 er尔 fang坊防 fei肥 feng封 fo佛 fu福抚阜 gan甘赣 gang港 gu古 guan关莞"
			+ " guang广 gui贵桂 ha哈 hai海 han汉邯 hang杭 hao浩 he河和合菏鹤 hei黑 heng衡 hu湖呼 hua华化 huai淮怀"
			+ " huang黄皇 hui徽回惠 ji吉济鸡 jia家嘉佳 jian建 jiang江疆 jie揭 jin津金锦晋 jing京荆景靖 jiu九 kai开"
			+ " kou口 kun昆 la拉 lai莱 lan兰 lang廊 li丽 lian连 liao辽聊 lin林临 ling陵 liu柳六 long龙 lou娄 lu鲁泸"
			+ " luo洛 ma马 mao茂 mei梅 men门 meng蒙 mian绵 ming明名 mu木牡 nan南 nei内 ning宁 pan攀 pu莆 qi齐七"
			+ " qin秦 qing青庆清 qu区曲衢 quan泉 ri日 sa萨 san三 sha沙 shan山陕汕 shang上商 shao绍韶邵 shen深沈"
			+ " sheng省 shi市石十 shun顺 si四 su苏肃宿 tai台太泰 tang唐 te特 tian天 tong通铜 tou头 wan湾 wei维威潍渭"
			+ " wen温 wu武乌无吾芜 xi西锡溪 xia厦夏 xian咸 xiang香襄湘 xiao孝 xin新 xing行兴邢 xu徐许 xuan选宣"
			+ " ya亚 yan延盐烟堰 yang阳扬 yi宜义沂益伊 yin银 ying营鹰 yong永 yu玉榆 yuan原远 yue岳 yun云运 zang藏"
			+ " zao枣 ze泽 zhan湛 zhang张漳 zhao肇 zhe浙 zhen圳镇 zheng郑政 zhi治 zhong中 zhou州 zhu珠株驻 zhuang庄壮"
			+ " zi自 zu族 zun遵";
	/** Start of each initial's range in GB2312 zone/position codes, and the initial it gives. */
	private static final int[] RANGES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

	private final Map<Character, String> pinyin = new HashMap<Character, String>();
	private final Charset gb2312 = Charset.forName("GB2312");

	private CharacterParser() {
		for (String group : TABLE.split(" ")) {
			int i = 0;
			while (group.charAt(i) < 128) {
				i++;
			}
			for (char c : group.substring(i).toCharArray()) {
				pinyin.put(c, group.substring(0, i));
			}
		}
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/** Pinyin of one character: a syllable, an initial letter, or the character itself. */
	public String convert(char c) {
		if (c < 128) {
			return String.valueOf(c);
		}
		String syllable = pinyin.get(c);
		if (syllable != null) {
			return syllable;
		}
		byte[] bytes = String.valueOf(c).getBytes(gb2312);
		if (bytes.length == 2) {
			int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
			for (int i = 0; i < INITIALS.length; i++) {
				if (code >= RANGES[i] && code < RANGES[i + 1]) {
					return String.valueOf(INITIALS[i]);
				}
			}
		}
		return String.valueOf(c);
	}

	/** Pinyin of the whole text without separators, e.g. "北京市" gives "beijingshi". */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			sb.append(convert(chs.charAt(i)));
		}
		return sb.toString();
	}
}
