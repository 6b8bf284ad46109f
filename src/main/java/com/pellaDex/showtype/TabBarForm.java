package com.pellaDex.showtype;

/**显示类型为标签工具条的时候，把它解析为自由表单进行展示。*/
public class TabBarForm extends FreeForm{

	
	
}
