Creator	"grail"
graph
[
	directed	1
	node
	[
		id	0
		graphics
		[
			x	100.0
			y	0.0
		]
	]
	node
	[
		id	1
		graphics
		[
			x	0.0
			y	0.0
		]
	]
	edge
	[
		source	1
		target	0
		graphics
		[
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
	]
]
