Creator	"grail"
graph
[
	directed	1
	node
	[
		id	0
	]
	node
	[
		id	1
	]
	node
	[
		id	2
	]
	node
	[
		id	3
	]
	node
	[
		id	4
	]
	node
	[
		id	5
	]
	node
	[
		id	6
	]
	node
	[
		id	7
	]
	node
	[
		id	8
	]
	node
	[
		id	9
	]
	edge
	[
		source	2
		target	1
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	1
		target	0
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	2
		target	1
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	3
		target	2
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	2
		target	1
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	3
		target	2
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	1
		target	0
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	1
		target	0
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	6
		target	5
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	5
		target	4
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	0
		target	9
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	6
		target	5
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	7
		target	6
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	6
		target	5
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	7
		target	6
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	4
		target	3
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	3
		target	2
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	4
		target	3
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	5
		target	4
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	4
		target	3
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	0
		target	9
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	5
		target	4
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	0
		target	9
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	9
		target	8
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	8
		target	7
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	7
		target	6
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	8
		target	7
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	9
		target	8
		label	"edge 3"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	8
		target	7
		label	"edge 1"
		Type	"A EDGE TYPE"
	]
	edge
	[
		source	9
		target	8
		label	"edge 2"
		Type	"A EDGE TYPE"
	]
]
