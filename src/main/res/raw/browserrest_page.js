(function(){if(!window.common)return;
function send(el){var list=[];if(el.currentSrc)list.push([el.currentSrc,'']);else if(el.src)list.push([el.src,'']);
var ss=el.getElementsByTagName('source');for(var i=0;i<ss.length;i++){if(ss[i].src)list.push([ss[i].src,ss[i].type]);}
for(var j=0;j<list.length;j++){common.onGetVideo(document.title,list[j][1]||'undefined',list[j][0],location.href);}}
var els=document.querySelectorAll('video,audio');for(var k=0;k<els.length;k++)send(els[k]);
if(!window.castPlayHook){window.castPlayHook=true;document.addEventListener('play',function(e){if(e.target&&e.target.tagName)send(e.target);},true);}
})();
