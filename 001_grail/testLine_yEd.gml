Creator	"yFiles"
Version	"2.8"
graph
[
	hierarchic	1
	label	""
	directed	1
	node
	[
		id	0
		label	"1"
		graphics
		[
			x	0.0
			y	0.0
			w	30.0
			h	30.0
			type	"rectangle"
			fill	"#FFCC00"
			outline	"#000000"
		]
		LabelGraphics
		[
			text	"1"
			fontSize	12
			fontName	"Dialog"
			anchor	"c"
		]
	]
	node
	[
		id	1
		label	"2"
		graphics
		[
			x	100.0
			y	0.0
			w	30.0
			h	30.0
			type	"rectangle"
			fill	"#FFCC00"
			outline	"#000000"
		]
		LabelGraphics
		[
			text	"2"
			fontSize	12
			fontName	"Dialog"
			anchor	"c"
		]
	]
	edge
	[
		source	0
		target	1
		graphics
		[
			fill	"#000000"
			targetArrow	"standard"
			Line
			[
				point
				[
					x	0.0
					y	0.0
				]
				point
				[
					x	30.0
					y	0.0
				]
				point
				[
					x	30.0
					y	30.0
				]
				point
				[
					x	60.0
					y	30.0
				]
				point
				[
					x	60.0
					y	0.0
				]
				point
				[
					x	100.0
					y	0.0
				]
			]
		]
		edgeAnchor
		[
			xSource	-1.0
			xTarget	1.0
		]
	]
]
