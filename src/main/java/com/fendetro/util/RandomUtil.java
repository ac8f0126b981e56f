/*
 * Picks a random question type from 1 to 21, with its label from the question_type array and a
 * level.
 */
package com.fendetro.util;

import android.content.Context;

import com.fendetro.R;

/**
 * 根据指定条件产生随机数
 */
public class RandomUtil {

	public String level;
	public String score;
	public int random;

	public RandomUtil(String _level, String _score, int _random) {
		this.level = _level;
		this.score = _score;
		this.random = _random;
	}

	private static String getLevel(int random) {
		String _level = "";
		switch (random) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			_level = "初级";
			break;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			_level = "中级";
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			_level = "高级";
			break;
		}
		return _level;
	}

	public static RandomUtil getRandom(Context context) {
		// Draws 1 to 35; values above 21 drop by 20, so 30 becomes 10, and 2 to 15 come up twice
		// as often as 1 or 16 to 21.
		int random = (int) (Math.random() * 35 + 1);
		if (random > 21) {
			random = random - 20;
		}
		String[] questionType = context.getResources().getStringArray(
				R.array.question_type);
		// Indices run from 1 to 21, so the array needs at least 22 entries; index 0 is never read.
		String _score = questionType[random];
		String _level = getLevel(random);
		return new RandomUtil(_level, _score, random);
	}
}
