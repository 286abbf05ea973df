Creator	"grail"
graph
[
	directed	1
	label	"DCG"
	Type	"A"
	node
	[
		id	0
		label	"node 9"
		Type	"NODE TYPE9"
	]
	node
	[
		id	1
		label	"node 8"
		Type	"NODE TYPE8"
	]
	node
	[
		id	2
		label	"node 7"
		Type	"NODE TYPE7"
	]
	node
	[
		id	3
		label	"node 6"
		Type	"NODE TYPE6"
	]
	node
	[
		id	4
		label	"node 5"
		Type	"NODE TYPE5"
	]
	node
	[
		id	5
		label	"node 4"
		Type	"NODE TYPE4"
	]
	node
	[
		id	6
		label	"node 3"
		Type	"NODE TYPE3"
	]
	node
	[
		id	7
		label	"node 2"
		Type	"NODE TYPE2"
	]
	node
	[
		id	8
		label	"node 1"
		Type	"NODE TYPE1"
	]
	node
	[
		id	9
	]
	edge
	[
		source	6
		target	5
		label	"edge 3"
		Type	"EDGE3"
	]
	edge
	[
		source	1
		target	0
		label	"edge 8"
		Type	"EDGE8"
	]
	edge
	[
		source	4
		target	3
		label	"edge 5"
		Type	"EDGE5"
	]
	edge
	[
		source	5
		target	4
		label	"edge 4"
		Type	"EDGE4"
	]
	edge
	[
		source	8
		target	7
		label	"edge 1"
		Type	"EDGE1"
	]
	edge
	[
		source	3
		target	2
		label	"edge 6"
		Type	"EDGE6"
	]
	edge
	[
		source	0
		target	9
		label	"edge 9"
		Type	"EDGE9"
	]
	edge
	[
		source	9
		target	8
		label	"edge 0"
		Type	"EDGE0"
	]
	edge
	[
		source	7
		target	6
		label	"edge 2"
		Type	"EDGE2"
	]
	edge
	[
		source	2
		target	1
		label	"edge 7"
		Type	"EDGE7"
	]
]
